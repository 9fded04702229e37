package net.lanlavia.app.newhome.details.viewholders;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import net.lanlavia.app.ViewIds;

@Metadata(mv = {1, 1, 13}, d1 = "\u0000$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0010\u0002\n\u0000\u0018\u00002\u00020\u0001B\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007¢\u0006\u0002\u0010\bJ\b\u0010\r\u001a\u00020\u000eH\u0016R\u0011\u0010\u0006\u001a\u00020\u0007¢\u0006\b\n\u0000\u001a\u0004\b\t\u0010\nR\u0011\u0010\u0004\u001a\u00020\u0005¢\u0006\b\n\u0000\u001a\u0004\b\u000b\u0010\f¨\u0006\u000f", d2 = {"Lnet/lanlavia/app/newhome/details/viewholders/SectionTitleViewHolder;", "Lnet/lanlavia/app/newhome/details/viewholders/VideoDetailBaseViewHolder;", "itemView", "Landroid/view/View;", "title", "", "resIdOfIcon", "", "(Landroid/view/View;Ljava/lang/String;I)V", "getResIdOfIcon", "()I", "getTitle", "()Ljava/lang/String;", "onBindViewHolder", "", "lanlavia-cloud_daydreamRelease"})
public final class DetailSectionTitleViewHolder
extends VideoDetailBaseViewHolder {
    private final int resIdOfIcon;
    private final String title;

    public DetailSectionTitleViewHolder(View view, String title, int resIdOfIcon) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "itemView");
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.title = title;
        this.resIdOfIcon = resIdOfIcon;
    }

    @Override
    public void onBindViewHolder() {
        View view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        TextView textView = (TextView)view.findViewById(ViewIds.section_title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.section_title");
        textView.setText((CharSequence)this.title);
        if (this.resIdOfIcon != -1) {
            try {
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                ImageView imageView = (ImageView)view.findViewById(ViewIds.section_title_img);
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                imageView.setImageDrawable(ContextCompat.getDrawable(view.getContext(), this.resIdOfIcon));
            }
            catch (Resources.NotFoundException notFoundException) {
                Log.e("SectionTitleViewHolder", "did not find resource with id");
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                ImageView imageView = (ImageView)view.findViewById(ViewIds.section_title_img);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.section_title_img");
                imageView.setVisibility(8);
            }
        }
    }
}
