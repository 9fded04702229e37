/*
 * Holds whether one platform, identified by its platform_id string, is ready. Gson fills the two
 * fields from the is_ready and platform_id keys, and Parcelable lets Android pass the object
 * between components. Setters return this so calls chain, and equals and hashCode compare both
 * fields.
 */
package net.lanlavia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Ready state of a platform.
 */
public class ReadyData implements Parcelable {

    @SerializedName("is_ready")
    private boolean mReady;
    @SerializedName("platform_id")
    private String mPlatform;

    public ReadyData() {
        mReady = false;
        mPlatform = "";
    }

    protected ReadyData(Parcel in) {
        // The boolean travels as the one byte writeToParcel writes, and any nonzero byte reads
        // back as true; reads must stay in write order.
        mReady = in.readByte() != 0;
        mPlatform = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mReady ? 1 : 0));
        dest.writeString(mPlatform);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReadyData> CREATOR = new Creator<ReadyData>() {
        @Override
        public ReadyData createFromParcel(Parcel in) {
            return new ReadyData(in);
        }

        @Override
        public ReadyData[] newArray(int size) {
            return new ReadyData[size];
        }
    };

    public String getPlatformId() {
        // A null id, as left by setPlatformId(null) or a parcel, is replaced with an empty string
        // and stored, so a later equals sees that string rather than null.
        if (mPlatform == null) {
            mPlatform = "";
        }
        return mPlatform;
    }

    public boolean isReady() {
        return mReady;
    }

    public ReadyData setPlatformId(final String platform) {
        mPlatform = platform;
        return this;
    }

    public ReadyData setReady(boolean ready) {
        mReady = ready;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReadyData readyData = (ReadyData) o;

        if (mReady != readyData.mReady) return false;
        return mPlatform != null ? mPlatform.equals(readyData.mPlatform) : readyData.mPlatform == null;

    }

    @Override
    public int hashCode() {
        // Example: ready true with a null platform gives 31 * 1 + 0 = 31.
        int result = (mReady ? 1 : 0);
        result = 31 * result + (mPlatform != null ? mPlatform.hashCode() : 0);
        return result;
    }
}
