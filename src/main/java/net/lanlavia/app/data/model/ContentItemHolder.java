package net.lanlavia.app.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds one item of the home highlights: the content it shows, which may be a video or a live
 * event (see Content.getContentType).
 */
public class ContentItemHolder {

    /**
     * Gson leaves this null when "content" is absent.
     */
    @Expose
    @SerializedName("content")
    private Content content;

    /**
     * Can return null when the JSON has no "content".
     */
    public Content getContent() {
        return content;
    }

    /**
     * The content of a highlight. Its id and creation time are boxed, so a missing value reads as
     * null rather than 0; the JSON names follow EventData's.
     */
    public static class Content {

        /**
         * Boxed: unbox only after a null check, or a missing id throws NullPointerException.
         */
        @Expose
        @SerializedName("id")
        private Integer id;

        @Expose
        @SerializedName("content_type")
        private String contentType;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("image_url")
        private String imageUrl;

        @Expose
        @SerializedName("channel")
        private Channel channel;

        /**
         * Also boxed. Check for null before using it as an int.
         */
        @Expose
        @SerializedName("created_at")
        private Integer createdAt;

        @Expose
        @SerializedName("stream")
        private StreamData stream;

        public Integer getId() {
            return id;
        }

        /**
         * For example "video" or "live"; can return null.
         */
        public String getContentType() {
            return contentType;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public Channel getChannel() {
            return channel;
        }

        /**
         * Can return null. Auto-unboxing a null throws NullPointerException.
         */
        public Integer getCreatedAt() {
            return createdAt;
        }

        /**
         * The recorded stream of a video; can return null, for example for live content.
         */
        public StreamData getStream() {
            return stream;
        }
    }
}
