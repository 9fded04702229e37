package net.lanlavia.app.newhome;

import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.utils.StringUtil;

/**
 * One video or live item as the home lists show it: ids and texts from the event, with the
 * stream's duration and stereo mode when the event has a stream.
 */
public class VideoDataObject {

    private final String id;
    private final String type;
    private final String title;
    private final String thumbnailUrl;
    private final String channelName;
    private final String channelImageUrl;
    /**
     * Seconds since the epoch, held in an int; 0 or less reads as unknown.
     */
    private final int createdAt;
    /**
     * Seconds; it stays 0 until set, which reads as unknown.
     */
    private int duration;
    private String stereoMode;
    private boolean isPublic;
    private String state;
    private EventData eventData;

    /**
     * @param type the content type ("video", "live") or the event type ("VOD", "LIVE")
     * @param createdAt seconds since the epoch
     */
    public VideoDataObject(String id, String type, String title, String thumbnailUrl,
                           String channelName, String channelImageUrl, int createdAt) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.channelName = channelName;
        this.channelImageUrl = channelImageUrl;
        this.createdAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelImageUrl() {
        return channelImageUrl;
    }

    public boolean isLive() {
        // Ignoring case, both "live" and "LIVE" count as live; "video", "VOD" and null do not.
        return "live".equalsIgnoreCase(type);
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getStereoMode() {
        return stereoMode;
    }

    public void setStereoMode(String stereoMode) {
        this.stereoMode = stereoMode;
    }

    /** The duration as "mm:ss" or "hh:mm:ss"; "" when it is unknown. */
    public String getVideoLength() {
        // Seconds become milliseconds in a long, so large durations cannot overflow: 90 becomes
        // 90000.
        return duration > 0 ? StringUtil.getStringFromMS(duration * 1000L) : "";
    }

    /** How long ago the item was created, e.g. "3 days ago"; "" when unknown. */
    public String getUploadedTime() {
        return createdAt > 0 ? StringUtil.getTimeAgoFromTimestamp(createdAt) : "";
    }

    /** One of StreamData.VideoType's names, or null. */
    public String getVideoType() {
        // The same field as getStereoMode.
        return stereoMode;
    }

    /** Whether the event is public (my channel's lists mark it). */
    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    /** The event's state, one of EventData.EventState's names. */
    public String getEventState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /** The event the item was made from, handed on when it is tapped. */
    public EventData getEventData() {
        return eventData;
    }

    public void setEventData(EventData eventData) {
        this.eventData = eventData;
    }
}
