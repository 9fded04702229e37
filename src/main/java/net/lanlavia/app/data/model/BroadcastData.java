package net.lanlavia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import net.lanlavia.app.utils.NativeConfig;
import net.lanlavia.playback.format.config.ViewportConfig;

/**
 *
 * Provides information about one broadcast of a stream: the platform it is made for, its state
 * and, once ready, the viewport configuration to play it with.
 *
 */
public class BroadcastData implements Parcelable {

    /**
     * Platform ids come from the native library, like the other hidden strings, so they are read
     * once when the class is loaded and are not compile-time constants. Callers compare them with
     * getPlatformId().
     */
    public static final String BROADCAST_PLATFORM_GEAR_VR = NativeConfig.gearVr();
    public static final String PLATFORM_DAYDREAM = NativeConfig.googleDaydream();
    public static final String PLATFORM_VIEWPORT = NativeConfig.demoViewporting();

    @SerializedName("platform_id")
    private String mPlatformId;
    @SerializedName("platform_name")
    private String mPlatformName;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("viewports")
    private ViewportConfig mViewports;

    public BroadcastData() {
        // The strings start non-null because Gson builds through this constructor. mViewports is
        // left null.
        mPlatformId = "";
        mPlatformName = "";
        mStatus = "";
    }

    /**
     * Reads platform id, platform name, status and viewports in the same order writeToParcel
     * writes them. Changing one side without the other shifts every later read.
     */
    protected BroadcastData(Parcel in) {
        // readString answers null when a null field was written. The getters replace it.
        mPlatformId = in.readString();
        mPlatformName = in.readString();
        mStatus = in.readString();
        // ViewportConfig's own class loader lets the parcel find that class. A null that was
        // written reads back as null.
        mViewports = in.readParcelable(ViewportConfig.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPlatformId);
        dest.writeString(mPlatformName);
        dest.writeString(mStatus);
        // Writes the class name before the contents, which readParcelable needs. A null value is
        // allowed.
        dest.writeParcelable(mViewports, flags);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds the creator by the field name CREATOR, so the field must keep that name and
     * stay public static.
     */
    public static final Creator<BroadcastData> CREATOR = new Creator<BroadcastData>() {
        @Override
        public BroadcastData createFromParcel(Parcel in) {
            return new BroadcastData(in);
        }

        @Override
        public BroadcastData[] newArray(int size) {
            return new BroadcastData[size];
        }
    };

    /**
     * Never returns null, so callers may call equals on the result directly.
     */
    public String getPlatformId() {
        // The null is replaced in the field itself, as in the other string getters.
        if (mPlatformId == null) {
            mPlatformId = "";
        }
        return mPlatformId;
    }

    public String getPlatformName() {
        if (mPlatformName == null) {
            mPlatformName = "";
        }
        return mPlatformName;
    }

    /**
     * The broadcast state as the server sends it, for example "pending", "broadcasting" or
     * "failed"; callers compare it ignoring case.
     */
    public String getStatus() {
        if (mStatus == null) {
            mStatus = "";
        }
        return mStatus;
    }

    /**
     * Unlike the string getters, this one can return null: a broadcast that is not ready yet has
     * no viewports.
     */
    public ViewportConfig getViewports() {
        return mViewports;
    }

    /**
     * StreamData compares its broadcast lists, so every field is compared here; hashCode uses the
     * same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so a subclass instance never equals a
        // BroadcastData.
        if (o == null || getClass() != o.getClass()) return false;

        BroadcastData that = (BroadcastData) o;

        if (mPlatformId != null ? !mPlatformId.equals(that.mPlatformId) : that.mPlatformId != null)
            return false;
        if (mPlatformName != null ? !mPlatformName.equals(that.mPlatformName) : that.mPlatformName != null)
            return false;
        if (mStatus != null ? !mStatus.equals(that.mStatus) : that.mStatus != null) return false;
        // The viewports are compared with ViewportConfig's equals.
        return mViewports != null ? mViewports.equals(that.mViewports) : that.mViewports == null;
    }

    @Override
    public int hashCode() {
        // The multiplier 31 spreads the four field hashes. Keep these fields the same as in equals
        // so that equal objects hash alike.
        int result = mPlatformId != null ? mPlatformId.hashCode() : 0;
        result = 31 * result + (mPlatformName != null ? mPlatformName.hashCode() : 0);
        result = 31 * result + (mStatus != null ? mStatus.hashCode() : 0);
        result = 31 * result + (mViewports != null ? mViewports.hashCode() : 0);
        return result;
    }
}
