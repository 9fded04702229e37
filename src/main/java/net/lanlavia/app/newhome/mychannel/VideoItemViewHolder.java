/*
 * Binds one VideoDataObject into a list row: title, thumbnail, upload time, a public or private
 * indicator, a length label and a mono or 3D badge. Clicking the row passes the item's event data
 * to the callback. Rows are recycled, so every branch sets each affected view's visibility
 * explicitly rather than relying on its earlier state.
 */
package net.lanlavia.app.newhome.mychannel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.lanlavia.app.R;
import net.lanlavia.app.newhome.VideoDataObject;
import net.lanlavia.app.data.model.StreamData;

/**
 * The view holder class for video items in the videos fragment of my channel
 *
 */
public final class VideoItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * May be null, in which case clicks are ignored.
     */
    private VideosListAdapter.ClickCallback clickCallbackParam;

    public VideoItemViewHolder(View itemView, VideosListAdapter.ClickCallback clickCallback) {
        super(itemView);
        this.clickCallbackParam = clickCallback;
    }

    public final void bindDataToView(final VideoDataObject videoObj) {

        TextView title = itemView.findViewById(R.id.title);
        title.setText(videoObj.getTitle());

        // Glide loads the image asynchronously and shows the placeholder until it arrives.
        Glide.with(itemView.getContext())
                .load(videoObj.getThumbnailUrl())
                .placeholder(R.drawable.placeholder_event_thumb)
                .into((ImageView) itemView.findViewById(R.id.img_thumbnail));
        ImageView imageView = itemView.findViewById(R.id.img_thumbnail);
        // Clips the thumbnail to its view outline, so the image follows the outline shape of its
        // background.
        imageView.setClipToOutline(true);
        TextView uploadedTime = itemView.findViewById(R.id.uploaded_time);
        uploadedTime.setText(videoObj.getUploadedTime());

        // Exactly one of the two indicators is visible after this block.
        if (videoObj.isPublic()) {
            (itemView.findViewById(R.id.privacy_indicator_private)).setVisibility(View.GONE);
            (itemView.findViewById(R.id.privacy_indicator_public)).setVisibility(View.VISIBLE);
        } else {
            (itemView.findViewById(R.id.privacy_indicator_private)).setVisibility(View.VISIBLE);
            (itemView.findViewById(R.id.privacy_indicator_public)).setVisibility(View.GONE);
        }

        // Assumes getVideoLength never returns null, since length() is called on it directly. An
        // empty string hides the label.
        if (videoObj.getVideoLength().length() == 0) {
            (itemView.findViewById(R.id.video_length)).setVisibility(View.GONE);
        } else {
            (itemView.findViewById(R.id.video_length)).setVisibility(View.VISIBLE);
            TextView videoLength = itemView.findViewById(R.id.video_length);
            videoLength.setText(videoObj.getVideoLength());
        }

        // A missing or empty type hides both badges.
        if (videoObj.getVideoType() == null || videoObj.getVideoType().length() == 0) {
            (itemView.findViewById(R.id.video_type_mono)).setVisibility(View.GONE);
            (itemView.findViewById(R.id.video_type_3d)).setVisibility(View.GONE);
        } else {
            // Only four type names show a badge. MONO and MONO_180 show the mono badge, STEREO_TB
            // and STEREO_TB_180 show the 3D badge, and any other value hides both. For example,
            // "STEREO_TB_180" passes this check, fails the inner mono check, and shows 3D.
            if (videoObj.getVideoType().equals(StreamData.VideoType.MONO.toString()) ||
                    videoObj.getVideoType().equals(StreamData.VideoType.MONO_180.toString()) ||
                    videoObj.getVideoType().equals(StreamData.VideoType.STEREO_TB.toString()) ||
                    videoObj.getVideoType().equals(StreamData.VideoType.STEREO_TB_180.toString())) {
                if (videoObj.getVideoType().equals(StreamData.VideoType.MONO.toString()) ||
                        videoObj.getVideoType().equals(StreamData.VideoType.MONO_180.toString())) {
                    (itemView.findViewById(R.id.video_type_3d)).setVisibility(View.GONE);
                    (itemView.findViewById(R.id.video_type_mono)).setVisibility(View.VISIBLE);
                } else {
                    (itemView.findViewById(R.id.video_type_3d)).setVisibility(View.VISIBLE);
                    (itemView.findViewById(R.id.video_type_mono)).setVisibility(View.GONE);
                }
            } else {
                (itemView.findViewById(R.id.video_type_mono)).setVisibility(View.GONE);
                (itemView.findViewById(R.id.video_type_3d)).setVisibility(View.GONE);
            }
        }
        // A new listener is set on each bind, replacing the old one. It captures this videoObj, so
        // a recycled row reports its current item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallbackParam != null) {
                    clickCallbackParam.onItemClick(videoObj.getEventData());
                }
            }
        });
    }
}
