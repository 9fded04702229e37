/*
 * Holds per-stream settings that Gson fills from JSON keys such as "projection_type" and "url",
 * that callers can also build through chained setters, and that Android components pass between
 * them as a Parcelable. generateGearvrfMesh and generateMesh turn the projection-related fields
 * into a mesh. The projection "equirect" picks SmoothMesh, and any other projection string picks
 * CubeMesh with the cube and cuboid settings. Getters of string and list fields replace a null
 * with the field's default on first read, so the mesh code never sees null. The parcel constructor
 * must read fields in exactly the order writeToParcel writes them, and nested YawAngleConfig
 * entries follow the same rule.
 */
package net.lanlavia.playback.format.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.lanlavia.playback.format.BaseMesh;
import net.lanlavia.playback.format.mesh.CubeMesh;
import net.lanlavia.playback.format.mesh.SmoothMesh;
import net.lanlavia.sharelib.LogUtil;

/**
 * Gson can build instances through the public no-arg constructor, so field initializers run and
 * each key missing from the JSON keeps the default written beside its field.
 */
public class QualityConfig implements Parcelable {
    private static final String LOG_TAG = QualityConfig.class.getName();

    @SerializedName("bitrate")
    private long mBitrate = 0;

    @SerializedName("cubemap_face_order")
    private String mFaceOrder = "regular";

    @SerializedName("num_viewports")
    private int mNumViewports = 0;

    @SerializedName("offset_y")
    private float mOffsetY = 0;

    @SerializedName("offset_z")
    private float mOffsetZ = 0;

    @SerializedName("expand_coef")
    private float mExpansionCoeff = 1.01f;

    @SerializedName("projection_type")
    private String mProjection = "equirect"; // defaults to equirect

    @SerializedName("smoothstep")
    private boolean mSmoothStep = false;

    @SerializedName("stereo_type")
    private String mStereoType = "mono";

    @SerializedName("url")
    private String mUrl = "";

    @SerializedName("yaw_angles")
    private ArrayList<YawAngleConfig> mYawConfig = new ArrayList<>();

    @SerializedName("equiangular_cube")
    private boolean mIsEquiangular = false;

    @SerializedName("cuboid_width")
    private int mCuboidWidth = 0;

    @SerializedName("cuboid_height")
    private int mCuboidHeight = 0;

    @SerializedName("smart_scaling")
    private boolean mSmartScaling = false;

    @SerializedName("smart_sampling")
    private boolean mSmartSampling = false;

    @SerializedName("horizontal_fov")
    private int mHorizontalFov = 360;

    @SerializedName("cuboid_tb_length")
    private int mCuboidTbLength = 0;

    @SerializedName("cuboid_tb_width")
    private int mCuboidTbWidth = 0;

    /**
     * Builds the mesh with the final boolean arguments set to false. generateMesh repeats the same
     * parameter list with different flags, so a change to the shared parameters must be made in
     * both methods.
     */
    public BaseMesh generateGearvrfMesh() {

        LogUtil.d(LOG_TAG, "lp-mesh-gearvr: \nprojection: " + getProjection() +
                "\nHorizontalFov: " + getHorizontalFov() +
                "\nSmoothStep: " + isSmoothStep() +
                "\nOffsetZ: " + -getOffsetZ() +
                "\nExpansionCoeff: " + getExpansionCoeff() +
                "\nSmartScaling: " + isSmartScaling() +
                "\nSmartSampling: " + isSmartSampling() +
                "\nEquiangular: " + isEquiangular() +
                "\nCuboidWidth: " + getCuboidWidth() +
                "\nCuboidHeight: " + getCuboidHeight() +
                "\nCuboidTbLength: " + getCuboidTbLength() +
                "\nCuboidTbWidth: " + getCuboidTbWidth()
        );

        // getProjection never returns null, so the string switch cannot throw. Any value other
        // than "equirect", including an unrecognised one, falls to CubeMesh, which receives the
        // string itself.
        switch (getProjection()) {
            case "equirect":
                return new SmoothMesh().generateSphere(18, 36, false, getHorizontalFov(), isSmoothStep(), false);
            default:
                 // The offset is passed as -getOffsetZ(), so the mesh always gets a value at or
                 // below zero whatever sign was stored: a stored 0.25 or -0.25 both give -0.25.
                 return new CubeMesh().generateSphere(getProjection(), -getOffsetZ(),
                         getExpansionCoeff(), isSmoothStep(), isSmartScaling(), isSmartSampling(),
                         isEquiangular(), getCuboidWidth(), getCuboidHeight(),
                         getCuboidTbLength(), getCuboidTbWidth(), getHorizontalFov(), false);
        }
    }

    /**
     * Same as generateGearvrfMesh, except that the SmoothMesh call passes true for its third and
     * last flags, the CubeMesh call passes true for its last flag, and the log tag differs.
     */
    public BaseMesh generateMesh() {

        LogUtil.d(LOG_TAG, "lp-mesh-unity: \nprojection: " + getProjection() +
                "\nHorizontalFov: " + getHorizontalFov() +
                "\nSmoothStep: " + isSmoothStep() +
                "\nOffsetZ: " + -getOffsetZ() +
                "\nExpansionCoeff: " + getExpansionCoeff() +
                "\nSmartScaling: " + isSmartScaling() +
                "\nSmartSampling: " + isSmartSampling() +
                "\nEquiangular: " + isEquiangular() +
                "\nCuboidWidth: " + getCuboidWidth() +
                "\nCuboidHeight: " + getCuboidHeight() +
                "\nCuboidTbLength: " + getCuboidTbLength() +
                "\nCuboidTbWidth: " + getCuboidTbWidth()
        );

        switch (getProjection()) {
            case "equirect":
                return new SmoothMesh().generateSphere(18, 36, true, getHorizontalFov(), isSmoothStep(), true);
            default:
                return new CubeMesh().generateSphere(getProjection(), -getOffsetZ(), getExpansionCoeff(),
                        isSmoothStep(), isSmartScaling(), isSmartSampling(), isEquiangular(),
                        getCuboidWidth(), getCuboidHeight(), getCuboidTbLength(),
                        getCuboidTbWidth(), getHorizontalFov(), true);
        }
    }

    /**
     * Bitrate, face order, viewport count, Y offset, stereo type, URL and the yaw list are not
     * read by either mesh method. They are only stored, compared, printed and parceled here.
     */
    public long getBitrate() {
        return mBitrate;
    }

    public int getCuboidHeight() {
        return mCuboidHeight;
    }

    public int getCuboidTbLength() {
        return mCuboidTbLength;
    }

    public int getCuboidTbWidth() {
        return mCuboidTbWidth;
    }

    public int getCuboidWidth() {
        return mCuboidWidth;
    }

    public float getExpansionCoeff() {
        return mExpansionCoeff;
    }

    /**
     * Replaces a null, such as one from setFaceOrder(null) or a parcel holding null, with
     * "regular" and keeps it. Because this writes the field, the object's equals and hashCode
     * results may change after the first call.
     */
    public String getFaceOrder() {
        if (mFaceOrder == null) {
            mFaceOrder = "regular";
        }

        return mFaceOrder;
    }

    public int getHorizontalFov() {
        return mHorizontalFov;
    }

    public int getNumViewports() {
        return mNumViewports;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    /**
     * Returns the magnitude only, so the sign stored by setOffsetZ or the JSON is dropped here.
     * equals, hashCode, toString and the parcel still use the raw signed value.
     */
    public float getOffsetZ() {
        return Math.abs(mOffsetZ);
    }

    /**
     * Follows the same null-to-default rule as getFaceOrder, with "equirect" as the default. Both
     * mesh methods rely on this non-null result for their switch.
     */
    public String getProjection() {
        if (mProjection == null) {
            mProjection = "equirect";
        }

        return mProjection;
    }

    public String getStereoType() {
        if (mStereoType == null) {
            mStereoType = "mono";
        }

        return mStereoType;
    }

    public String getUrl() {
        if (mUrl == null) {
            mUrl = "";
        }

        return mUrl;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this object. A null list
     * becomes a new empty list on the first call.
     */
    public ArrayList<YawAngleConfig> getYawConfig() {
        if (mYawConfig == null) {
            mYawConfig = new ArrayList<>();
        }

        return mYawConfig;
    }

    public boolean isEquiangular() {
        return mIsEquiangular;
    }

    public boolean isSmartSampling() {
        return mSmartSampling;
    }

    public boolean isSmartScaling() {
        return mSmartScaling;
    }

    public boolean isSmoothStep() {
        return mSmoothStep;
    }

    /**
     * Each setter returns this so calls can be chained. None of them validate input, and a null
     * string is kept until the matching getter substitutes its default.
     */
    public QualityConfig setBitrate(long mBitrate) {
        this.mBitrate = mBitrate;

        return this;
    }

    public QualityConfig setCuboidHeight(int mCuboidHeight) {
        this.mCuboidHeight = mCuboidHeight;

        return this;
    }

    public QualityConfig setCuboidTbLength(int mCuboidTbLength) {
        this.mCuboidTbLength = mCuboidTbLength;

        return this;
    }

    public QualityConfig setCuboidTbWidth(int mCuboidTbWidth) {
        this.mCuboidTbWidth = mCuboidTbWidth;

        return this;
    }

    public QualityConfig setCuboidWidth(int mCuboidWidth) {
        this.mCuboidWidth = mCuboidWidth;

        return this;
    }

    public QualityConfig setEquiangular(boolean mIsEquiangular) {
        this.mIsEquiangular = mIsEquiangular;

        return this;
    }

    public QualityConfig setExpansionCoeff(float mExpansionCoeff) {
        this.mExpansionCoeff = mExpansionCoeff;

        return this;
    }

    public QualityConfig setFaceOrder(String mFaceOrder) {
        this.mFaceOrder = mFaceOrder;

        return this;
    }

    public QualityConfig setHorizontalFov(int mHorizontalFov) {
        this.mHorizontalFov = mHorizontalFov;

        return this;
    }

    public QualityConfig setNumViewports(int mNumViewports) {
        this.mNumViewports = mNumViewports;

        return this;
    }

    public QualityConfig setOffsetY(float mOffsetY) {
        this.mOffsetY = mOffsetY;

        return this;
    }

    public QualityConfig setOffsetZ(float mOffsetZ) {
        this.mOffsetZ = mOffsetZ;

        return this;
    }

    public QualityConfig setProjection(String mProjection) {
        this.mProjection = mProjection;

        return this;
    }

    public QualityConfig setSmartSampling(boolean mSmartSampling) {
        this.mSmartSampling = mSmartSampling;

        return this;
    }

    public QualityConfig setSmartScaling(boolean mSmartScaling) {
        this.mSmartScaling = mSmartScaling;

        return this;
    }

    public QualityConfig setSmoothStep(boolean mSmoothStep) {
        this.mSmoothStep = mSmoothStep;

        return this;
    }

    public QualityConfig setStereoType(String mStereoType) {
        this.mStereoType = mStereoType;

        return this;
    }

    public QualityConfig setUrl(String mUrl) {
        this.mUrl = mUrl;

        return this;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through here. Null is
     * accepted, and getYawConfig then turns it into an empty list.
     */
    public QualityConfig setYawConfig(ArrayList<YawAngleConfig> yawConfig) {
        this.mYawConfig = yawConfig;

        return this;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a null string appears as null and the Z offset keeps its sign,
        // unlike the values the getters return.
        return "QualityConfig{" +
                "mBitrate=" + mBitrate +
                ", mFaceOrder='" + mFaceOrder + '\'' +
                ", mNumViewports=" + mNumViewports +
                ", mOffsetY=" + mOffsetY +
                ", mOffsetZ=" + mOffsetZ +
                ", mExpansionCoeff=" + mExpansionCoeff +
                ", mProjection='" + mProjection + '\'' +
                ", mSmoothStep=" + mSmoothStep +
                ", mStereoType='" + mStereoType + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mYawConfig=" + mYawConfig +
                ", mIsEquiangular=" + mIsEquiangular +
                ", mCuboidWidth=" + mCuboidWidth +
                ", mCuboidHeight=" + mCuboidHeight +
                ", mSmartScaling=" + mSmartScaling +
                ", mSmartSampling=" + mSmartSampling +
                ", mHorizontalFov=" + mHorizontalFov +
                ", mCuboidTbLength=" + mCuboidTbLength +
                ", mCuboidTbWidth=" + mCuboidTbWidth +
                '}';
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit bitrate into 32 bits by XOR of its high and low halves. A bitrate of
        // 5000000 has a zero high half and hashes to 5000000.
        int result = (int) (mBitrate ^ (mBitrate >>> 32));
        result = 31 * result + (mFaceOrder != null ? mFaceOrder.hashCode() : 0);
        result = 31 * result + mNumViewports;
        // -0.0f compares equal to +0.0f under !=, so both map to 0 here. equals uses
        // Float.compare, which tells them apart, so objects that are equal still get equal hashes.
        result = 31 * result + (mOffsetY != +0.0f ? Float.floatToIntBits(mOffsetY) : 0);
        result = 31 * result + (mOffsetZ != +0.0f ? Float.floatToIntBits(mOffsetZ) : 0);
        result = 31 * result + (mExpansionCoeff != +0.0f ? Float.floatToIntBits(mExpansionCoeff) : 0);
        result = 31 * result + (mProjection != null ? mProjection.hashCode() : 0);
        result = 31 * result + (mSmoothStep ? 1 : 0);
        result = 31 * result + (mStereoType != null ? mStereoType.hashCode() : 0);
        result = 31 * result + (mUrl != null ? mUrl.hashCode() : 0);
        result = 31 * result + (mYawConfig != null ? mYawConfig.hashCode() : 0);
        result = 31 * result + (mIsEquiangular ? 1 : 0);
        result = 31 * result + mCuboidWidth;
        result = 31 * result + mCuboidHeight;
        result = 31 * result + (mSmartScaling ? 1 : 0);
        result = 31 * result + (mSmartSampling ? 1 : 0);
        result = 31 * result + mHorizontalFov;
        result = 31 * result + mCuboidTbLength;
        result = 31 * result + mCuboidTbWidth;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QualityConfig that = (QualityConfig) o;

        // Primitive fields are compared first, then the nullable strings and the yaw list. For
        // those, two nulls count as equal, but null against the default value does not.
        if (mBitrate != that.mBitrate) return false;
        if (mNumViewports != that.mNumViewports) return false;
        // Float.compare treats NaN as equal to NaN and -0.0f as different from 0.0f, unlike ==.
        if (Float.compare(that.mOffsetY, mOffsetY) != 0) return false;
        if (Float.compare(that.mOffsetZ, mOffsetZ) != 0) return false;
        if (Float.compare(that.mExpansionCoeff, mExpansionCoeff) != 0) return false;
        if (mSmoothStep != that.mSmoothStep) return false;
        if (mIsEquiangular != that.mIsEquiangular) return false;
        if (mCuboidWidth != that.mCuboidWidth) return false;
        if (mCuboidHeight != that.mCuboidHeight) return false;
        if (mSmartScaling != that.mSmartScaling) return false;
        if (mSmartSampling != that.mSmartSampling) return false;
        if (mHorizontalFov != that.mHorizontalFov) return false;
        if (mCuboidTbLength != that.mCuboidTbLength) return false;
        if (mCuboidTbWidth != that.mCuboidTbWidth) return false;
        if (mFaceOrder != null ? !mFaceOrder.equals(that.mFaceOrder) : that.mFaceOrder != null)
            return false;
        if (mProjection != null ? !mProjection.equals(that.mProjection) : that.mProjection != null)
            return false;
        if (mStereoType != null ? !mStereoType.equals(that.mStereoType) : that.mStereoType != null)
            return false;
        if (mUrl != null ? !mUrl.equals(that.mUrl) : that.mUrl != null) return false;
        // Yaw lists match only when they hold equal YawAngleConfig entries in the same order, by
        // ArrayList.equals.
        return !(mYawConfig != null ? !mYawConfig.equals(that.mYawConfig) : that.mYawConfig != null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a field here without the same change there shifts every later
     * read. Booleans go out as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mBitrate);
        dest.writeString(this.mFaceOrder);
        dest.writeInt(this.mNumViewports);
        dest.writeFloat(this.mOffsetY);
        dest.writeFloat(this.mOffsetZ);
        dest.writeFloat(this.mExpansionCoeff);
        dest.writeString(this.mProjection);
        dest.writeByte((byte) (this.mSmoothStep ? 1 : 0));
        dest.writeString(this.mStereoType);
        dest.writeString(this.mUrl);
        // Writes the list size and then each YawAngleConfig through its own writeToParcel. A null
        // list is written so that createTypedArrayList gives back null.
        dest.writeTypedList(this.mYawConfig);
        dest.writeByte((byte) (this.mIsEquiangular ? 1 : 0));
        dest.writeInt(this.mCuboidWidth);
        dest.writeInt(this.mCuboidHeight);
        dest.writeByte((byte) (this.mSmartScaling ? 1 : 0));
        dest.writeByte((byte) (this.mSmartSampling ? 1 : 0));
        dest.writeInt(this.mHorizontalFov);
        dest.writeInt(this.mCuboidTbLength);
        dest.writeInt(this.mCuboidTbWidth);
    }

    /**
     * The field initializers give every field its default value, for both Gson and direct callers.
     */
    public QualityConfig() {
    }

    /**
     * Reads the fields in writeToParcel's order, and any nonzero byte counts as true. Strings may
     * come back null, which the getters then replace with their defaults.
     */
    protected QualityConfig(Parcel in) {
        this.mBitrate = in.readLong();
        this.mFaceOrder = in.readString();
        this.mNumViewports = in.readInt();
        this.mOffsetY = in.readFloat();
        this.mOffsetZ = in.readFloat();
        this.mExpansionCoeff = in.readFloat();
        this.mProjection = in.readString();
        this.mSmoothStep = in.readByte() != 0;
        this.mStereoType = in.readString();
        this.mUrl = in.readString();
        this.mYawConfig = in.createTypedArrayList(YawAngleConfig.CREATOR);
        this.mIsEquiangular = in.readByte() != 0;
        this.mCuboidWidth = in.readInt();
        this.mCuboidHeight = in.readInt();
        this.mSmartScaling = in.readByte() != 0;
        this.mSmartSampling = in.readByte() != 0;
        this.mHorizontalFov = in.readInt();
        this.mCuboidTbLength = in.readInt();
        this.mCuboidTbWidth = in.readInt();
    }

    /**
     * The platform uses this creator to rebuild instances from a parcel. YawAngleConfig has the
     * matching creator, which is used for the yaw list.
     */
    public static final Parcelable.Creator<QualityConfig> CREATOR = new Parcelable.Creator<QualityConfig>() {
        @Override
        public QualityConfig createFromParcel(Parcel source) {
            return new QualityConfig(source);
        }

        @Override
        public QualityConfig[] newArray(int size) {
            return new QualityConfig[size];
        }
    };
}
