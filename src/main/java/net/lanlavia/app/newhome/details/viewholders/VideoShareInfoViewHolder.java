/*
 * Shows the event's share code and collapses the whole row when there is none.
 */
package net.lanlavia.app.newhome.details.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.lanlavia.app.R;
import net.lanlavia.app.newhome.details.DetailPageClickCallback;

/**
 * The code that finds the video; hidden when the video has none.
 */
public class VideoShareInfoViewHolder extends VideoDetailBaseViewHolder {

    /**
     * Null or empty means the row is hidden when it is bound.
     */
    private String shareCode;

    public VideoShareInfoViewHolder(View itemView, DetailPageClickCallback clickCallback) {
        super(itemView);
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    @Override
    public void onBindViewHolder() {
        TextView code = itemView.findViewById(R.id.share_code);
        code.setText(shareCode);
        // TextUtils.isEmpty is true for both null and "". GONE removes the row from layout
        // entirely, rather than leaving a blank gap.
        itemView.setVisibility(TextUtils.isEmpty(shareCode) ? View.GONE : View.VISIBLE);
    }
}
