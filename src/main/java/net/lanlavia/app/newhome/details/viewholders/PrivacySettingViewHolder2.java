/*
 * Shows a video's public or private state as a switch the user cannot toggle. setVideoPublic
 * stores the flag, and onBindViewHolder copies it onto the switch and then disables it. The flag
 * must be set before binding, because binding only reads it.
 */
package net.lanlavia.app.newhome.details.viewholders;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import net.lanlavia.app.ViewIds;

public final class PrivacySettingViewHolder2
extends VideoDetailBaseViewHolder {
    /**
     * Defaults to false, so binding without calling setVideoPublic shows the switch off.
     */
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
        // Disabling the switch keeps the state display-only, so taps cannot change it from this
        // row.
        switchCompat.setEnabled(false);
    }
}
