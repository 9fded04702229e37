package net.lanlavia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 *
 * Provides information about one camera registered to the user's account.
 *
 */
public class CameraItem implements Parcelable {

    /**
     * Left null when the JSON has no "id"; callers check for null before comparing it.
     */
    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    /**
     * A missing "is_connected" reads as false, the primitive's default.
     */
    @SerializedName("is_connected")
    private boolean mIsConnected;

    public CameraItem() {
    }

    /**
     * Reads id, name and the connected flag in the same order writeToParcel writes them.
     */
    protected CameraItem(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mIsConnected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order; changing one side means
        // changing the other.
        dest.writeString(mId);
        dest.writeString(mName);
        // The flag travels as one byte: 1 for connected, 0 otherwise, read back as "not 0".
        dest.writeByte((byte) (mIsConnected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up CREATOR by name to rebuild the item from a Parcel, so it must stay public
     * static final.
     */
    public static final Creator<CameraItem> CREATOR = new Creator<CameraItem>() {
        @Override
        public CameraItem createFromParcel(Parcel in) {
            return new CameraItem(in);
        }

        @Override
        public CameraItem[] newArray(int size) {
            return new CameraItem[size];
        }
    };

    /**
     * Can return null, see the field.
     */
    public String getId() {
        return mId;
    }

    /**
     * Can return null or ""; the views then show a default camera name.
     */
    public String getName() {
        return mName;
    }

    public boolean getIsConnected() {
        return mIsConnected;
    }
}
