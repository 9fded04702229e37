/*
 * Holds one camera's identity, as parsed by Gson from the discovery response: hostname, id and
 * version. It also holds the IP the camera was reached at, which has no @SerializedName and is set
 * by the caller, as verifyCamera does. Setters return this so calls can be chained. Getters
 * replace a null field with "" when read. The class is Parcelable so it can be passed between
 * Android components.
 */
package net.lanlavia.app.cameracontrol.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CameraData implements Parcelable {
    @SerializedName("hostname")
    private String mName = "";
    private String mIpAddress = "";
    @SerializedName("id")
    private String mId = "";
    @SerializedName("version")
    private String mVersion;

    public static final Creator<CameraData> CREATOR = new Creator<CameraData>() {
        @Override
        public CameraData createFromParcel(Parcel source) {
            return new CameraData(source);
        }

        @Override
        public CameraData[] newArray(int size) {
            return new CameraData[size];
        }
    };

    public CameraData() {
    }

    public CameraData setVersion(String version) {
        this.mVersion = version;
        return this;
    }

    public CameraData setIpAddress(String ipAddress) {
        mIpAddress = ipAddress;
        return this;
    }

    public CameraData setName(String name) {
        mName = name;
        return this;
    }

    public CameraData setId(String id) {
        mId = id;
        return this;
    }

    /**
     * Gson sets a field to null when the JSON value is an explicit null. This getter stores "" in
     * its place, so later reads and equals see "".
     */
    public String getId() {
        if (mId == null) {
            mId = "";
        }
        return mId;
    }

    public String getIpAddress() {
        if (mIpAddress == null) {
            mIpAddress = "";
        }
        return mIpAddress;
    }

    public String getName() {
        if (mName == null) {
            mName = "";
        }
        return mName;
    }

    public String getVersion() {
        if (mVersion == null) {
            mVersion = "";
        }
        return mVersion;
    }

    /**
     * The read order (name, IP, id, version) must match the write order in writeToParcel, or the
     * fields end up swapped.
     */
    protected CameraData(Parcel in) {
        this.mName = in.readString();
        this.mIpAddress = in.readString();
        this.mId = in.readString();
        this.mVersion = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeString(this.mIpAddress);
        dest.writeString(this.mId);
        dest.writeString(this.mVersion);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CameraData that = (CameraData) o;

        if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
        if (mIpAddress != null ? !mIpAddress.equals(that.mIpAddress) : that.mIpAddress != null)
            return false;
        if (mId != null ? !mId.equals(that.mId) : that.mId != null) return false;
        return mVersion != null ? mVersion.equals(that.mVersion) : that.mVersion == null;
    }

    @Override
    public int hashCode() {
        // Combines the same four raw fields as equals, so equal objects always produce equal
        // hashes.
        int result = mName != null ? mName.hashCode() : 0;
        result = 31 * result + (mIpAddress != null ? mIpAddress.hashCode() : 0);
        result = 31 * result + (mId != null ? mId.hashCode() : 0);
        result = 31 * result + (mVersion != null ? mVersion.hashCode() : 0);
        return result;
    }
}
