package net.lanlavia.app.newhome.details.viewholders;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import net.lanlavia.app.ViewIds;

@Metadata(mv = {1, 1, 13}, d1 = "\u0000 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0000\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003¢\u0006\u0002\u0010\u0004J\b\u0010\n\u001a\u00020\u000bH\u0016R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0005\u0010\u0007\"\u0004\b\b\u0010\t¨\u0006\f", d2 = {"Lnet/lanlavia/app/newhome/details/viewholders/PrivacySettingViewHolder;", "Lnet/lanlavia/app/newhome/details/viewholders/VideoDetailBaseViewHolder;", "itemView", "Landroid/view/View;", "(Landroid/view/View;)V", "isVideoPublic", "", "()Z", "setVideoPublic", "(Z)V", "onBindViewHolder", "", "lanlavia-cloud_daydreamRelease"})
public final class PrivacySettingViewHolder2
extends VideoDetailBaseViewHolder {
    private boolean videoPublic;

    public PrivacySettingViewHolder2(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "itemView");
    }

    public final void setVideoPublic(boolean videoPublic) {
        this.videoPublic = videoPublic;
    }

    @Override
    public void onBindViewHolder() {
        View view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        ((SwitchCompat)view.findViewById(ViewIds.privacy_setting_switch)).setChecked(this.videoPublic);
        view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        SwitchCompat switchCompat = (SwitchCompat)view.findViewById(ViewIds.privacy_setting_switch);
        Intrinsics.checkExpressionValueIsNotNull(switchCompat, "itemView.privacy_setting_switch");
        switchCompat.setEnabled(false);
    }
}
