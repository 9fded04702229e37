package net.lanlavia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 *
 * Provides the displayable information of the channel an event or a video belongs to.
 *
 */
public class Channel implements Parcelable {

    @SerializedName("name")
    private String mName;
    @SerializedName("image_url")
    private String mImageUrl;

    public Channel() {
    }

    /**
     * Reads name and image url in the same order writeToParcel writes them.
     */
    protected Channel(Parcel in) {
        mName = in.readString();
        mImageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order.
        dest.writeString(mName);
        dest.writeString(mImageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up CREATOR by name to rebuild a Channel from a Parcel, so it must stay public
     * static final.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    /**
     * Can return null when the JSON has no "name".
     */
    public String getName() {
        return mName;
    }

    /**
     * Can return null when the JSON has no "image_url".
     */
    public String getImageUrl() {
        return mImageUrl;
    }
}
