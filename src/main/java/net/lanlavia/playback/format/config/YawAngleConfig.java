/*
 * Pairs an integer yaw angle with a URL, filled by Gson from the "angle" and "url" keys and held
 * in QualityConfig's yaw list, which parcels each entry through CREATOR. getUrl turns a null URL
 * into an empty string. The parcel constructor must read the fields in the order writeToParcel
 * writes them.
 */
package net.lanlavia.playback.format.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class YawAngleConfig implements Parcelable {
    @SerializedName("angle")
    private int mAngle = 0;

    @SerializedName("url")
    private String mUrl = "";

    public int getAngle() {
        return mAngle;
    }

    /**
     * Replaces a null, such as one from setUrl(null) or a parcel, with "" and keeps it, so this
     * object's equality with others may change after the call.
     */
    public String getUrl() {
        if (mUrl == null) {
            mUrl = "";
        }

        return mUrl;
    }

    public YawAngleConfig setAngle(int mAngle) {
        this.mAngle = mAngle;

        return this;
    }

    public YawAngleConfig setUrl(String mUrl) {
        this.mUrl = mUrl;

        return this;
    }

    @Override
    public int hashCode() {
        // The angle seeds the hash, and the URL hash is added after multiplying by 31. Angle 90
        // with a null URL hashes to 2790.
        int result = mAngle;
        result = 31 * result + (mUrl != null ? mUrl.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        YawAngleConfig that = (YawAngleConfig) o;

        if (mAngle != that.mAngle) return false;
        return !(mUrl != null ? !mUrl.equals(that.mUrl) : that.mUrl != null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the angle and then the URL. The Parcel constructor must read them back in this
        // same order.
        dest.writeInt(this.mAngle);
        dest.writeString(this.mUrl);
    }

    public YawAngleConfig() {
    }

    protected YawAngleConfig(Parcel in) {
        this.mAngle = in.readInt();
        this.mUrl = in.readString();
    }

    public static final Parcelable.Creator<YawAngleConfig> CREATOR = new Parcelable.Creator<YawAngleConfig>() {
        @Override
        public YawAngleConfig createFromParcel(Parcel source) {
            return new YawAngleConfig(source);
        }

        @Override
        public YawAngleConfig[] newArray(int size) {
            return new YawAngleConfig[size];
        }
    };
}
