/*
 * Binds a section header row: the title text is set on every bind, and an icon drawable is loaded
 * from a resource id unless that id is -1. If the drawable lookup throws
 * Resources.NotFoundException, the error is logged and the icon view is hidden. The title and icon
 * id are fixed at construction, so rebinding always shows the same header.
 */
package net.lanlavia.app.newhome.details.viewholders;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import net.lanlavia.app.ViewIds;

public final class DetailSectionTitleViewHolder
extends VideoDetailBaseViewHolder {
    /**
     * Drawable resource id for the header icon; -1 skips icon binding entirely, leaving the image
     * view however the layout defines it.
     */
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
                // Only the drawable lookup can fail here, so the image view is found again in the
                // catch block to hide it.
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                ImageView imageView = (ImageView)view.findViewById(ViewIds.section_title_img);
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                imageView.setImageDrawable(ContextCompat.getDrawable(view.getContext(), this.resIdOfIcon));
            }
            catch (Resources.NotFoundException notFoundException) {
                // The log omits the id value, so a failing icon is not identified in the message.
                Log.e("SectionTitleViewHolder", "did not find resource with id");
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                ImageView imageView = (ImageView)view.findViewById(ViewIds.section_title_img);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.section_title_img");
                // 8 is View.GONE, so the row collapses the icon's space instead of leaving an
                // empty slot.
                imageView.setVisibility(8);
            }
        }
    }
}
