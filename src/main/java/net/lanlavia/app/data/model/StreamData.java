/*
 * Describes one broadcast stream that Gson parses from keys such as id, name, video_file_size and
 * broadcasts, and that Android carries between components through Parcelable. The no-argument
 * constructor sets the id to -1 and most strings and the broadcast list to empty values. Most
 * getters also swap a null field for an empty value on first read and keep it. Setters return this
 * for chaining. writeToParcel and the Parcel constructor must list fields in the same order,
 * ending with video type, stereo mode and duration.
 */
package net.lanlavia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 *
 * Provides information about broadcast stream object.
 *
 */
public class StreamData implements Parcelable {

    /**
     * The no-argument constructor sets this to -1 until the JSON or setId supplies another id.
     */
    @SerializedName("id")
    private int mId;
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("is_record")
    private boolean mIsRecord;
    @SerializedName("name")
    private String mName;
    @SerializedName("video_file_size")
    private long mVideoSize;
    @SerializedName("video_preview_url")
    private String mVideoPreview;
    /**
     * This is separate from mVideoPreview: it comes from video_preview_stream, and its getter does
     * not replace null.
     */
    @SerializedName("video_preview_stream")
    private String mVideoPreviewUrl;
    @SerializedName("broadcasts")
    private ArrayList<BroadcastData> mBroadcasts;
    @SerializedName("video_type")
    private String videoType;
    @SerializedName("duration")
    private int duration;
    @SerializedName("stereo_mode")
    private String stereoMode;

    /**
     * mVideoPreviewUrl, videoType and stereoMode stay null, duration stays 0 and the record flag
     * stays false.
     */
    public StreamData() {
        mId = -1;
        mCreatedAt = "";
        mName = "";
        mVideoSize = 0;
        mVideoPreview = "";
        mBroadcasts = new ArrayList<>();
    }

    protected StreamData(Parcel in) {
        mId = in.readInt();
        mCreatedAt = in.readString();
        mIsRecord = in.readByte() != 0;
        mName = in.readString();
        mVideoSize = in.readLong();
        mVideoPreview = in.readString();
        mVideoPreviewUrl = in.readString();
        // Each broadcast is rebuilt through BroadcastData.CREATOR, matching writeTypedList in
        // writeToParcel.
        mBroadcasts = in.createTypedArrayList(BroadcastData.CREATOR);
        // Stereo mode is read before duration to mirror the write order; swapping either side
        // would mix a string with an int and misread the rest of the parcel.
        videoType = in.readString();
        stereoMode = in.readString();
        duration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mCreatedAt);
        dest.writeByte((byte) (mIsRecord ? 1 : 0));
        dest.writeString(mName);
        dest.writeLong(mVideoSize);
        dest.writeString(mVideoPreview);
        dest.writeString(mVideoPreviewUrl);
        dest.writeTypedList(mBroadcasts);
        dest.writeString(videoType);
        dest.writeString(stereoMode);
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StreamData> CREATOR = new Creator<StreamData>() {
        @Override
        public StreamData createFromParcel(Parcel in) {
            return new StreamData(in);
        }

        @Override
        public StreamData[] newArray(int size) {
            return new StreamData[size];
        }
    };

    public ArrayList<BroadcastData> getBroadcasts() {
        // A null list from setBroadcasts(null) or parsed input becomes a new empty list that is
        // kept. The field itself is returned, so items a caller adds to the returned list appear
        // in the object.
        if (mBroadcasts == null) {
            mBroadcasts = new ArrayList<>();
        }
        return mBroadcasts;
    }

    public String getCreatedAt() {
        if (mCreatedAt == null) {
            mCreatedAt = "";
        }
        return mCreatedAt;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        // Because the empty string is stored back, an object whose name was null stops equalling a
        // copy that still holds null once this runs.
        if (mName == null) {
            mName = "";
        }
        return mName;
    }

    public String getVideoPreview() {
        if (mVideoPreview == null) {
            mVideoPreview = "";
        }
        return mVideoPreview;
    }

    public long getVideoSize() {
        return mVideoSize;
    }

    public boolean isRecord() {
        return mIsRecord;
    }

    public StreamData setBroadcasts(ArrayList<BroadcastData> broadcasts) {
        mBroadcasts = broadcasts;
        return this;
    }

    public StreamData setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
        return this;
    }

    public StreamData setId(int id) {
        mId = id;
        return this;
    }

    public StreamData setName(String name) {
        mName = name;
        return this;
    }

    public StreamData setVideoPreview(String videoUri) {
        mVideoPreview = videoUri;
        return this;
    }

    public StreamData setVideoSize(long videoSize) {
        mVideoSize = videoSize;
        return this;
    }

    public StreamData setRecord(boolean record) {
        mIsRecord = record;
        return this;
    }

    /**
     * Unlike the other string getters, this one can return null.
     */
    public String getVideoPreviewUrl() {
        return mVideoPreviewUrl;
    }

    public StreamData setVideoPreviewUrl(final String videoPreviewUrl) {
        mVideoPreviewUrl = videoPreviewUrl;
        return this;
    }

    public StreamData setVideoType(final String videoType) {
        this.videoType = videoType;
        return this;
    }

    public String getVideoType() {
        if (videoType == null) {
            videoType = "";
        }
        return videoType;
    }

    public int getDuration() {
        return duration;
    }

    public StreamData setDuration(final int duration) {
        this.duration = duration;
        return this;
    }

    public String getStereoMode() {
        if (stereoMode == null) {
            stereoMode = "";
        }
        return stereoMode;

    }

    public StreamData setStereoMode(final String stereoMode) {
        this.stereoMode = stereoMode;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StreamData that = (StreamData) o;

        // Compares id, record flag, size, creation time, name, both preview strings and the
        // broadcast list. Video type, duration and stereo mode play no part, so objects differing
        // only there are equal.
        if (mId != that.mId) return false;
        if (mIsRecord != that.mIsRecord) return false;
        if (mVideoSize != that.mVideoSize) return false;
        if (mCreatedAt != null ? !mCreatedAt.equals(that.mCreatedAt) : that.mCreatedAt != null)
            return false;
        if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
        if (mVideoPreview != null ? !mVideoPreview.equals(that.mVideoPreview) : that.mVideoPreview != null)
            return false;
        if (mVideoPreviewUrl != null ? !mVideoPreviewUrl.equals(that.mVideoPreviewUrl) : that.mVideoPreviewUrl != null)
            return false;
        return mBroadcasts != null ? mBroadcasts.equals(that.mBroadcasts) : that.mBroadcasts == null;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, multiplying by 31 before adding each next field's hash,
        // so equal objects hash alike.
        int result = mId;
        result = 31 * result + (mCreatedAt != null ? mCreatedAt.hashCode() : 0);
        result = 31 * result + (mIsRecord ? 1 : 0);
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        // Folds the 64-bit size into 32 bits by XOR of its high and low halves; for example, a
        // size of 2^32 + 5 gives 1 ^ 5 = 4.
        result = 31 * result + (int) (mVideoSize ^ (mVideoSize >>> 32));
        result = 31 * result + (mVideoPreview != null ? mVideoPreview.hashCode() : 0);
        result = 31 * result + (mVideoPreviewUrl != null ? mVideoPreviewUrl.hashCode() : 0);
        result = 31 * result + (mBroadcasts != null ? mBroadcasts.hashCode() : 0);
        return result;
    }

    /**
     * Each constant stores a string equal to its own name in the private type field.
     */
    public enum VideoType {
        STEREO_TB("STEREO_TB"),
        STEREO_TB_180("STEREO_TB_180"),
        MONO("MONO"),
        MONO_180("MONO_180");

        private final String type;

        VideoType(String type) {
            this.type = type;
        }
    }
}
