/*
 * Holds one viewport's playback settings (playlist URLs, projection and stereo mode, cuboid
 * geometry, scales, rotations and a list of per-quality settings), filled by Gson from JSON and
 * passed between Android components as a Parcelable. Fluent setters return this, so callers chain
 * them. Several getters replace a null or zero field with a default and store it. The fill,
 * asQualityConfig and generate*Mesh methods copy the shared geometry fields to and from
 * QualityConfig, which builds the mesh. Observers are notified through a Handler, and repeated
 * requests are merged into one posted callback.
 */
package net.lanlavia.playback.format.config;

import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Observable;

import net.lanlavia.playback.format.BaseMesh;

@Keep
public class ViewportConfig extends Observable implements Parcelable, Cloneable, Comparable<ViewportConfig> {
    /**
     * Set by notifyObservers and cleared by the posted Runnable, possibly on another thread;
     * volatile makes each thread see the latest write.
     */
    private volatile boolean mNotificationScheduled = false;
    /**
     * Public and mutable, and counted in equals, hashCode and toString.
     */
    public String mName = "";
    /**
     * Read from the JSON key master_playlist; getMasterPlaylist returns this only when the CDN URL
     * below is empty.
     */
    @SerializedName("master_playlist")
    private String mMasterUrl = "";
    @SerializedName("master_playlist_cdn")
    private String cdnMasterUrl = "";
    /**
     * The string defaults here and on the next lines can be overwritten with null by Gson or by
     * Parcel.readString; the matching getters restore the same default when that happens.
     */
    private String mFaceOrder = "regular";
    private String mProjection = "equirect";
    private boolean mSmoothStep = false;
    private boolean mSmartScale = false;
    private boolean mSmartSampling = false;
    private String mStereoType = "mono";

    /**
     * Stored with its sign, but getOffsetZ returns the absolute value; equals, hashCode, toString
     * and the parcel all use the raw signed value.
     */
    private float mOffsetZ = 0.0f;              //Offset viewports along z axis

    private float mRotation = 0.0f;
    private float mHeadRotation = 0.0f;

    private float mVideoScaleX = 1.0f;          //Storing the scaling value
    private float mVideoScaleY = 1.0f;
    private float mVideoScaleZ = 1.0f;

    private float mViewportAngle = 0.0f;
    private float mExpansionCoeff = 1.01f;        //The amount of expansion for the viewports

    /**
     * Zero means unset; getViewportNum replaces it with 4 the first time it is read.
     */
    private int mViewportNum = 0;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mNotificationScheduled ? 1 : 0));
        dest.writeString(mMasterUrl);
        dest.writeString(cdnMasterUrl);
        dest.writeString(mFaceOrder);
        dest.writeString(mProjection);
        dest.writeByte((byte) (mSmoothStep ? 1 : 0));
        dest.writeByte((byte) (mSmartScale ? 1 : 0));
        dest.writeByte((byte) (mSmartSampling ? 1 : 0));
        dest.writeString(mStereoType);
        dest.writeFloat(mOffsetZ);
        dest.writeFloat(mRotation);
        dest.writeFloat(mHeadRotation);
        dest.writeFloat(mVideoScaleX);
        dest.writeFloat(mVideoScaleY);
        dest.writeFloat(mVideoScaleZ);
        dest.writeFloat(mViewportAngle);
        dest.writeFloat(mExpansionCoeff);
        dest.writeInt(mViewportNum);
        dest.writeInt(mViewGroup);
        dest.writeByte((byte) (mCapRequired ? 1 : 0));
        dest.writeByte((byte) (mEquiangular ? 1 : 0));
        dest.writeInt(mCuboidHeight);
        dest.writeInt(mCuboidWidth);
        dest.writeLong(mTimestamp);
        // The list is written through each QualityConfig's own writeToParcel; the constructor
        // reads it back with QualityConfig.CREATOR in the same position.
        dest.writeTypedList(mQualities);
        dest.writeInt(mHorizontalFov);
        dest.writeInt(mCuboidTbLength);
        dest.writeInt(mCuboidTbWidth);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<ViewportConfig> CREATOR = new Creator<ViewportConfig>() {
        @Override
        public ViewportConfig createFromParcel(Parcel in) {
            return new ViewportConfig(in);
        }

        @Override
        public ViewportConfig[] newArray(int size) {
            return new ViewportConfig[size];
        }
    };

    /**
     * Parcelled and compared, but not copied by fill or asQualityConfig.
     */
    private int mViewGroup = 0;

    /**
     * With this no-arg constructor the field initialisers run, so fields that are absent from the
     * JSON or from a caller's chain keep their declared defaults.
     */
    public ViewportConfig() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; any byte other than 0
     * becomes true.
     */
    protected ViewportConfig(Parcel in) {
        mNotificationScheduled = in.readByte() != 0;
        mMasterUrl = in.readString();
        cdnMasterUrl = in.readString();
        mFaceOrder = in.readString();
        mProjection = in.readString();
        mSmoothStep = in.readByte() != 0;
        mSmartScale = in.readByte() != 0;
        mSmartSampling = in.readByte() != 0;
        mStereoType = in.readString();
        mOffsetZ = in.readFloat();
        mRotation = in.readFloat();
        mHeadRotation = in.readFloat();
        mVideoScaleX = in.readFloat();
        mVideoScaleY = in.readFloat();
        mVideoScaleZ = in.readFloat();
        mViewportAngle = in.readFloat();
        mExpansionCoeff = in.readFloat();
        mViewportNum = in.readInt();
        mViewGroup = in.readInt();
        mCapRequired = in.readByte() != 0;
        mEquiangular = in.readByte() != 0;
        mCuboidHeight = in.readInt();
        mCuboidWidth = in.readInt();
        mTimestamp = in.readLong();
        // If a null list was written, this returns null; getQualities later swaps that for an
        // empty list.
        mQualities = in.createTypedArrayList(QualityConfig.CREATOR);
        mHorizontalFov = in.readInt();
        mCuboidTbLength = in.readInt();
        mCuboidTbWidth = in.readInt();
    }

    public float getVideoScaleX() {
        return mVideoScaleX;
    }

    /**
     * Each setter stores the value unchecked and returns this, so calls can be chained as fill and
     * asQualityConfig do.
     */
    public ViewportConfig setVideoScaleX(float value) {
        mVideoScaleX = value;
        return this;
    }

    public float getVideoScaleY() {
        return mVideoScaleY;
    }

    public ViewportConfig setVideoScaleY(float value) {
        mVideoScaleY = value;
        return this;
    }

    public float getVideoScaleZ() {
        return mVideoScaleZ;
    }

    public ViewportConfig setVideoScaleZ(float value) {
        mVideoScaleZ = value;
        return this;
    }

    public float getViewportAngle() {
        return mViewportAngle;
    }

    public ViewportConfig setViewportAngle(float viewportAngle) {
        mViewportAngle = viewportAngle;
        return this;
    }

    public float getRotation() {
        return mRotation;
    }

    public ViewportConfig setRotation(float rotation) {
        mRotation = rotation;
        return this;
    }

    public int getViewGroup() {
        return mViewGroup;
    }

    public ViewportConfig setViewGroup(int viewGroup) {
        mViewGroup = viewGroup;
        return this;
    }

    public int getViewportNum() {
        // The default is written back, so after one read the field itself holds 4. From then on
        // equals, hashCode and the parcel see 4, not 0.
        if (mViewportNum == 0) {
            mViewportNum = 4;
        }
        return mViewportNum;
    }

    public boolean isSmoothStep() {
        return mSmoothStep;
    }

    public ViewportConfig setSmoothStep(boolean step) {
        mSmoothStep = step;
        return this;
    }

    public boolean isSmartScale() {
        return mSmartScale;
    }

    public ViewportConfig setSmartScale(boolean scale) {
        mSmartScale = scale;
        return this;
    }

    public boolean isSmartSampling() {
        return mSmartSampling;
    }

    public ViewportConfig setSmartSampling(boolean sampling) {
        mSmartSampling = sampling;
        return this;
    }

    public ViewportConfig setViewportNum(int viewportNum) {
        mViewportNum = viewportNum;
        return this;
    }

    public String getProjection() {
        // Restores the declared default when Gson or the parcel has left the field null, and
        // stores it so later reads skip this check.
        if (mProjection == null) {
            mProjection = "equirect";
        }
        return mProjection;
    }

    public ViewportConfig setProjection(String projection) {
        mProjection = projection;
        return this;
    }

    public String getStereoType() {
        if (mStereoType == null) {
            mStereoType = "mono";
        }
        return mStereoType;
    }

    public ViewportConfig setStereoType(String stereoType) {
        mStereoType = stereoType;
        return this;
    }

    public float getHeadRotation() {
        return mHeadRotation;
    }

    public ViewportConfig setHeadRotation(float headRotation) {
        mHeadRotation = headRotation;
        return this;
    }

    public ArrayList<QualityConfig> getQualities() {
        // Creates and stores an empty list, so callers can add to the returned list and the change
        // lands in this object.
        if (mQualities == null) {
            mQualities = new ArrayList<>();
        }
        return mQualities;
    }

    public ViewportConfig setQualities(ArrayList<QualityConfig> qualities) {
        mQualities = qualities;
        return this;
    }

    public String getMasterPlaylist() {
        // TextUtils.isEmpty treats null and "" the same. For example, with a null CDN URL and a
        // master URL of "a.m3u8", the CDN check fails and "a.m3u8" is returned. An empty string
        // comes back only when both are null or empty.
        if (!TextUtils.isEmpty(cdnMasterUrl)) {
            return cdnMasterUrl;
        }
        if (!TextUtils.isEmpty(mMasterUrl)) {
            return mMasterUrl;
        }
        return "";
    }

    /**
     * Sets only the plain master URL; a non-empty CDN URL still takes precedence in
     * getMasterPlaylist.
     */
    public ViewportConfig setMasterPlaylist(String url) {
        mMasterUrl = url;
        return this;
    }

    public boolean isCapRequired() {
        return mCapRequired;
    }

    public ViewportConfig setCapRequired(boolean capRequired) {
        mCapRequired = capRequired;
        return this;
    }

    public boolean isEquiangular() {
        return mEquiangular;
    }

    public ViewportConfig setEquiangular(boolean equiangular) {
        mEquiangular = equiangular;
        return this;
    }

    public int getCuboidHeight() {
        return mCuboidHeight;
    }

    public ViewportConfig setCuboidHeight(int cuboidHeight) {
        mCuboidHeight = cuboidHeight;
        return this;
    }

    public int getCuboidWidth() {
        return mCuboidWidth;
    }

    public ViewportConfig setCuboidWidth(int cuboidWidth) {
        mCuboidWidth = cuboidWidth;
        return this;
    }

    public float getExpansionCoeff() {
        return mExpansionCoeff;
    }

    public ViewportConfig setExpansionCoeff(float expansionCoeff) {
        mExpansionCoeff = expansionCoeff;
        return this;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public ViewportConfig setTimestamp(long timestamp) {
        mTimestamp = timestamp;
        return this;
    }

    public boolean isNotificationScheduled() {
        return mNotificationScheduled;
    }

    public ViewportConfig setNotificationScheduled(boolean notificationScheduled) {
        // Writes the coalescing flag directly. While it stays true, notifyObservers(Handler,
        // Object) posts nothing until the pending Runnable, if any, clears it.
        mNotificationScheduled = notificationScheduled;
        return this;
    }

    public String getFaceOrder() {
        if (mFaceOrder == null) {
            mFaceOrder = "regular";
        }
        return mFaceOrder;
    }

    public ViewportConfig setFaceOrder(String faceOrder) {
        mFaceOrder = faceOrder;
        return this;
    }

    public int getCuboidTbLength() {
        return mCuboidTbLength;
    }

    public ViewportConfig setCuboidTbLength(int cuboidTbLength) {
        mCuboidTbLength = cuboidTbLength;
        return this;
    }

    public int getCuboidTbWidth() {
        return mCuboidTbWidth;
    }

    public ViewportConfig setCuboidTbWidth(int cuboidTbWidth) {
        mCuboidTbWidth = cuboidTbWidth;
        return this;
    }

    public PeriodConfig getPeriodConfig() {
        return mPeriodConfig;
    }

    public ViewportConfig setPeriodConfig(PeriodConfig periodConfig) {
        mPeriodConfig = periodConfig;
        return this;
    }

    public int getHorizontalFov() {
        return mHorizontalFov;
    }

    public ViewportConfig setHorizontalFov(int horizontalFov) {
        mHorizontalFov = horizontalFov;
        return this;
    }

    public float getOffsetZ() {
        // Returns the magnitude, so a stored -0.25 reads as 0.25; every copy made through getters
        // therefore carries a non-negative offset.
        return Math.abs(mOffsetZ);
    }

    public ViewportConfig setOffsetZ(float offsetZ) {
        mOffsetZ = offsetZ;
        return this;
    }

    /**
     * Copies the geometry and sampling fields from a QualityConfig into this object; names, URLs,
     * rotations, video scales, timestamp and qualities are left unchanged. Returns this for
     * chaining.
     */
    public ViewportConfig fill(QualityConfig config) {
        setOffsetZ(config.getOffsetZ())
                .setExpansionCoeff(config.getExpansionCoeff())
                .setSmoothStep(config.isSmoothStep())
                .setProjection(config.getProjection())
                .setStereoType(config.getStereoType())
                .setEquiangular(config.isEquiangular())
                .setCuboidHeight(config.getCuboidHeight())
                .setCuboidWidth(config.getCuboidWidth())
                .setViewportNum(config.getNumViewports())
                .setSmartScale(config.isSmartScaling())
                .setSmartSampling(config.isSmartSampling())
                .setFaceOrder(config.getFaceOrder())
                .setCuboidTbLength(config.getCuboidTbLength())
                .setCuboidTbWidth(config.getCuboidTbWidth())
                .setHorizontalFov(config.getHorizontalFov());
        return this;
    }

    /**
     * Reads the source through its getters, so the source's defaults apply and may be written into
     * the source. For example, a source with mViewportNum 0 and mOffsetZ -1 gives this object 4
     * viewports and an offset of 1.
     */
    public ViewportConfig fill(ViewportConfig config) {
        setOffsetZ(config.getOffsetZ())
                .setExpansionCoeff(config.getExpansionCoeff())
                .setSmoothStep(config.isSmoothStep())
                .setProjection(config.getProjection())
                .setStereoType(config.getStereoType())
                .setEquiangular(config.isEquiangular())
                .setCuboidHeight(config.getCuboidHeight())
                .setCuboidHeight(config.getCuboidHeight())
                .setCuboidWidth(config.getCuboidWidth())
                .setViewportNum(config.getViewportNum())
                .setSmartScale(config.isSmartScale())
                .setSmartSampling(config.isSmartSampling())
                .setFaceOrder(config.getFaceOrder())
                .setCuboidTbLength(config.getCuboidTbLength())
                .setCuboidTbWidth(config.getCuboidTbWidth())
                .setHorizontalFov(config.getHorizontalFov());
        return this;
    }

    /**
     * Builds a new QualityConfig from this object's geometry fields. Getters are used rather than
     * raw fields, so a null projection arrives as "equirect" and an unset viewport count as 4.
     */
    public QualityConfig asQualityConfig() {
        return new QualityConfig()
                .setOffsetZ(getOffsetZ())
                .setExpansionCoeff(getExpansionCoeff())
                .setSmoothStep(isSmoothStep())
                .setProjection(getProjection())
                .setStereoType(getStereoType())
                .setEquiangular(isEquiangular())
                .setCuboidHeight(getCuboidHeight())
                .setCuboidWidth(getCuboidWidth())
                .setNumViewports(getViewportNum())
                .setSmartScaling(isSmartScale())
                .setSmartSampling(isSmartSampling())
                .setFaceOrder(getFaceOrder())
                .setCuboidTbLength(getCuboidTbLength())
                .setCuboidTbWidth(getCuboidTbWidth())
                .setHorizontalFov(getHorizontalFov());
    }

    /**
     * Sets the same fields as asQualityConfig on a temporary QualityConfig, without the face
     * order, and returns the mesh its generateMesh builds; the temporary config is not kept.
     */
    public BaseMesh generateDefaultMesh() {
        return new QualityConfig()
                .setOffsetZ(getOffsetZ())
                .setExpansionCoeff(getExpansionCoeff())
                .setSmoothStep(isSmoothStep())
                .setProjection(getProjection())
                .setStereoType(getStereoType())
                .setEquiangular(isEquiangular())
                .setNumViewports(getViewportNum())
                .setCuboidWidth(getCuboidWidth())
                .setCuboidTbWidth(getCuboidTbWidth())
                .setCuboidHeight(getCuboidHeight())
                .setCuboidTbLength(getCuboidTbLength())
                .setSmartSampling(isSmartSampling())
                .setSmartScaling(isSmartScale())
                .setHorizontalFov(getHorizontalFov())
                .generateMesh();
    }

    /**
     * Same field copy as generateDefaultMesh, but the mesh comes from
     * QualityConfig.generateGearvrfMesh.
     */
    public BaseMesh generateGearvrfDefaultMesh() {
        return new QualityConfig()
                .setOffsetZ(getOffsetZ())
                .setExpansionCoeff(getExpansionCoeff())
                .setSmoothStep(isSmoothStep())
                .setProjection(getProjection())
                .setStereoType(getStereoType())
                .setEquiangular(isEquiangular())
                .setNumViewports(getViewportNum())
                .setCuboidWidth(getCuboidWidth())
                .setCuboidTbWidth(getCuboidTbWidth())
                .setCuboidHeight(getCuboidHeight())
                .setCuboidTbLength(getCuboidTbLength())
                .setSmartSampling(isSmartSampling())
                .setSmartScaling(isSmartScale())
                .setHorizontalFov(getHorizontalFov())
                .generateGearvrfMesh();
    }

    public String getCDNMasterPlaylist() {
        // Returns an empty string instead of null and stores it, which getMasterPlaylist does not
        // do.
        if (cdnMasterUrl == null) {
            cdnMasterUrl = "";
        }
        return cdnMasterUrl;
    }

    public ViewportConfig setCDNMasterPlaylist(String cdnMasterPlaylist) {
        this.cdnMasterUrl = cdnMasterPlaylist;
        return this;
    }

    /**
     * Declared after their first use in the class body; Java runs all field initialisers at
     * construction whatever their textual position. The defaults apply to new objects and to
     * fields missing from the JSON.
     */
    private boolean mCapRequired = true;
    private boolean mEquiangular = false;
    private int mCuboidHeight = 0;
    private int mCuboidWidth = 0;
    private int mHorizontalFov = 360;
    private int mCuboidTbLength = 0;
    private int mCuboidTbWidth = 0;
    /**
     * No initialiser, so it starts at 0; it is the only key for compareTo.
     */
    private long mTimestamp;

    @Override
    public int compareTo(ViewportConfig o) {
        return Long.compare(mTimestamp, o.getTimestamp());
    }

    /**
     * Filled from the JSON key qualities; a JSON null replaces this empty list with null.
     */
    @SerializedName("qualities")
    private ArrayList<QualityConfig> mQualities = new ArrayList<>();

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Public and not written to the parcel, but counted in equals, hashCode and toString.
     */
    public int mThumb;

    @Override
    public String toString() {
        return "ViewportConfig{" +
                "mThumb=" + mThumb +
                ", mName='" + mName + '\'' +
                ", mNotificationScheduled=" + mNotificationScheduled +
                ", mMasterUrl='" + mMasterUrl + '\'' +
                ", cdnMasterUrl='" + cdnMasterUrl + '\'' +
                ", mFaceOrder='" + mFaceOrder + '\'' +
                ", mProjection='" + mProjection + '\'' +
                ", mSmoothStep=" + mSmoothStep +
                ", mSmartScale=" + mSmartScale +
                ", mSmartSampling=" + mSmartSampling +
                ", mStereoType='" + mStereoType + '\'' +
                ", mOffsetZ=" + mOffsetZ +
                ", mRotation=" + mRotation +
                ", mHeadRotation=" + mHeadRotation +
                ", mVideoScaleX=" + mVideoScaleX +
                ", mVideoScaleY=" + mVideoScaleY +
                ", mVideoScaleZ=" + mVideoScaleZ +
                ", mViewportAngle=" + mViewportAngle +
                ", mExpansionCoeff=" + mExpansionCoeff +
                ", mViewportNum=" + mViewportNum +
                ", mViewGroup=" + mViewGroup +
                ", mCapRequired=" + mCapRequired +
                ", mEquiangular=" + mEquiangular +
                ", mCuboidHeight=" + mCuboidHeight +
                ", mCuboidWidth=" + mCuboidWidth +
                ", mHorizontalFov=" + mHorizontalFov +
                ", mCuboidTbLength=" + mCuboidTbLength +
                ", mCuboidTbWidth=" + mCuboidTbWidth +
                ", mTimestamp=" + mTimestamp +
                ", mQualities=" + mQualities +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ViewportConfig that = (ViewportConfig) o;

        if (mThumb != that.mThumb) return false;
        if (mNotificationScheduled != that.mNotificationScheduled) return false;
        if (mSmoothStep != that.mSmoothStep) return false;
        if (mSmartScale != that.mSmartScale) return false;
        if (mSmartSampling != that.mSmartSampling) return false;
        if (Float.compare(that.mOffsetZ, mOffsetZ) != 0) return false;
        if (Float.compare(that.mRotation, mRotation) != 0) return false;
        if (Float.compare(that.mHeadRotation, mHeadRotation) != 0) return false;
        if (Float.compare(that.mVideoScaleX, mVideoScaleX) != 0) return false;
        if (Float.compare(that.mVideoScaleY, mVideoScaleY) != 0) return false;
        if (Float.compare(that.mVideoScaleZ, mVideoScaleZ) != 0) return false;
        if (Float.compare(that.mViewportAngle, mViewportAngle) != 0) return false;
        if (Float.compare(that.mExpansionCoeff, mExpansionCoeff) != 0) return false;
        if (mViewportNum != that.mViewportNum) return false;
        if (mViewGroup != that.mViewGroup) return false;
        if (mCapRequired != that.mCapRequired) return false;
        if (mEquiangular != that.mEquiangular) return false;
        if (mCuboidHeight != that.mCuboidHeight) return false;
        if (mCuboidWidth != that.mCuboidWidth) return false;
        if (mHorizontalFov != that.mHorizontalFov) return false;
        if (mCuboidTbLength != that.mCuboidTbLength) return false;
        if (mCuboidTbWidth != that.mCuboidTbWidth) return false;
        if (mTimestamp != that.mTimestamp) return false;
        if (mName != null ? !mName.equals(that.mName) : that.mName != null) return false;
        if (mMasterUrl != null ? !mMasterUrl.equals(that.mMasterUrl) : that.mMasterUrl != null)
            return false;
        if (cdnMasterUrl != null ? !cdnMasterUrl.equals(that.cdnMasterUrl) : that.cdnMasterUrl != null)
            return false;
        if (mFaceOrder != null ? !mFaceOrder.equals(that.mFaceOrder) : that.mFaceOrder != null)
            return false;
        if (mProjection != null ? !mProjection.equals(that.mProjection) : that.mProjection != null)
            return false;
        if (mStereoType != null ? !mStereoType.equals(that.mStereoType) : that.mStereoType != null)
            return false;
        if (mQualities != null ? !mQualities.equals(that.mQualities) : that.mQualities != null)
            return false;
        // The period config is compared last, and a null on both sides counts as equal.
        return mPeriodConfig != null ? mPeriodConfig.equals(that.mPeriodConfig) : that.mPeriodConfig == null;

    }

    @Override
    public int hashCode() {
        int result = mThumb;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mNotificationScheduled ? 1 : 0);
        result = 31 * result + (mMasterUrl != null ? mMasterUrl.hashCode() : 0);
        result = 31 * result + (cdnMasterUrl != null ? cdnMasterUrl.hashCode() : 0);
        result = 31 * result + (mFaceOrder != null ? mFaceOrder.hashCode() : 0);
        result = 31 * result + (mProjection != null ? mProjection.hashCode() : 0);
        result = 31 * result + (mSmoothStep ? 1 : 0);
        result = 31 * result + (mSmartScale ? 1 : 0);
        result = 31 * result + (mSmartSampling ? 1 : 0);
        result = 31 * result + (mStereoType != null ? mStereoType.hashCode() : 0);
        // A float equal to zero adds 0; any other value adds its IEEE bit pattern from
        // Float.floatToIntBits.
        result = 31 * result + (mOffsetZ != +0.0f ? Float.floatToIntBits(mOffsetZ) : 0);
        result = 31 * result + (mRotation != +0.0f ? Float.floatToIntBits(mRotation) : 0);
        result = 31 * result + (mHeadRotation != +0.0f ? Float.floatToIntBits(mHeadRotation) : 0);
        result = 31 * result + (mVideoScaleX != +0.0f ? Float.floatToIntBits(mVideoScaleX) : 0);
        result = 31 * result + (mVideoScaleY != +0.0f ? Float.floatToIntBits(mVideoScaleY) : 0);
        result = 31 * result + (mVideoScaleZ != +0.0f ? Float.floatToIntBits(mVideoScaleZ) : 0);
        result = 31 * result + (mViewportAngle != +0.0f ? Float.floatToIntBits(mViewportAngle) : 0);
        result = 31 * result + (mExpansionCoeff != +0.0f ? Float.floatToIntBits(mExpansionCoeff) : 0);
        result = 31 * result + mViewportNum;
        result = 31 * result + mViewGroup;
        result = 31 * result + (mCapRequired ? 1 : 0);
        result = 31 * result + (mEquiangular ? 1 : 0);
        result = 31 * result + mCuboidHeight;
        result = 31 * result + mCuboidWidth;
        result = 31 * result + mHorizontalFov;
        result = 31 * result + mCuboidTbLength;
        result = 31 * result + mCuboidTbWidth;
        // Folds the 64-bit timestamp into an int by XOR-ing its upper and lower halves. For
        // example, (1L << 32) | 5 gives (2^32 + 5) ^ 1, which truncates to 4.
        result = 31 * result + (int) (mTimestamp ^ (mTimestamp >>> 32));
        result = 31 * result + (mQualities != null ? mQualities.hashCode() : 0);
        result = 31 * result + (mPeriodConfig != null ? mPeriodConfig.hashCode() : 0);
        return result;
    }

    // Coalesces repeated calls into a single notification posted on the given handler
    public void notifyObservers(final Handler handler, final Object object) {
        // Only the first call while the flag is false posts a Runnable; later calls before it runs
        // are dropped. If the calls pass A and then B, observers receive A only.
        if (!mNotificationScheduled) {
            mNotificationScheduled = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared before observers run, so a notification requested from
                    // inside an observer callback posts a fresh Runnable.
                    mNotificationScheduled = false;
                    // Observable.notifyObservers does nothing unless the changed flag is set, and
                    // it clears that flag again after notifying.
                    setChanged();
                    notifyObservers(object);
                }
            });
        }
    }

    /**
     * Not parcelled, and not copied by fill or asQualityConfig, but counted in equals and
     * hashCode.
     */
    private PeriodConfig mPeriodConfig;
}
