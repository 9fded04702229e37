/*
 * Binds one event's name, its channel's name and the age of its upload, and wires the play button
 * to the page's click callback. setVideoData must be called before onBindViewHolder, because
 * binding reads the stored event directly.
 */
package net.lanlavia.app.newhome.details.viewholders;

import android.view.View;
import android.widget.TextView;

import net.lanlavia.app.R;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.newhome.details.DetailPageClickCallback;
import net.lanlavia.app.utils.StringUtil;

/**
 * The video's name, channel and age, with the play button.
 */
public class VideoInfoViewHolder extends VideoDetailBaseViewHolder {

    private final DetailPageClickCallback clickCallback;
    /**
     * Must be non-null when onBindViewHolder runs.
     */
    private EventData videoData;

    public VideoInfoViewHolder(View itemView, DetailPageClickCallback clickCallback) {
        super(itemView);
        this.clickCallback = clickCallback;
    }

    public void setVideoData(EventData videoData) {
        this.videoData = videoData;
    }

    /**
     * Each fallback leaves a field empty instead of failing. A missing channel gives an empty
     * channel name. A createdAt of 0 or less gives an empty age; a positive value becomes relative
     * text through StringUtil.
     */
    @Override
    public void onBindViewHolder() {
        ((TextView) itemView.findViewById(R.id.video_title)).setText(videoData.getName());
        ((TextView) itemView.findViewById(R.id.channel_name)).setText(
                videoData.getChannel() != null ? videoData.getChannel().getName() : "");
        ((TextView) itemView.findViewById(R.id.uploaded_time)).setText(
                videoData.getCreatedAt() > 0 ? StringUtil.getTimeAgoFromTimestamp(videoData.getCreatedAt()) : "");
        // Passes no argument, so the callback must already know which video the page is showing.
        itemView.findViewById(R.id.play_button).setOnClickListener(v -> clickCallback.onPlayClicked());
    }
}
