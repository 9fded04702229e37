/*
 * Holds capture settings: an enable flag, width, height, a face value, a frame value and a
 * directory string. The setters return this so calls can be chained. As an Android Parcelable, the
 * Parcel constructor reads the fields in the order writeToParcel writes them, with the boolean
 * sent as one byte. The directory can become null through its setter or an unparcelled null
 * string; getCaptureDir turns null into an empty string on read, while equals and hashCode handle
 * null directly.
 */
package net.lanlavia.playback.format.config;

import android.os.Parcel;
import android.os.Parcelable;

public class CaptureConfig implements Parcelable {
    private boolean mCaptureEnable = false;
    /**
     * Width and height start at 0, and no setter validates them.
     */
    private int mCaptureWidth = 0;
    private int mCaptureHeight = 0;

    private int mCaptureFace = 0 ;
    /**
     * Both public constructors leave this and every field except the enable flag at its default.
     */
    private int mCaptureFrame = 30 ;
    private String mCaptureDir = "" ;

    public CaptureConfig(){

    }
    public CaptureConfig(boolean enable){
        mCaptureEnable = enable ;
    }
    protected CaptureConfig(Parcel in) {
        // Any non-zero byte reads as true, matching the 1 or 0 byte written by writeToParcel.
        mCaptureEnable = in.readByte() != 0;
        mCaptureWidth = in.readInt();
        mCaptureHeight = in.readInt();
        mCaptureFace = in.readInt();
        mCaptureFrame = in.readInt();

        mCaptureDir = in.readString();
    }

    public static final Creator<CaptureConfig> CREATOR = new Creator<CaptureConfig>() {
        @Override
        public CaptureConfig createFromParcel(Parcel in) {
            return new CaptureConfig(in);
        }

        @Override
        public CaptureConfig[] newArray(int size) {
            return new CaptureConfig[size];
        }
    };

    public boolean isCaptureEnable() {
        return mCaptureEnable;
    }

    public CaptureConfig setCuptureEnable(boolean enable){
        mCaptureEnable = enable;
        return this ;
    }

    public int getCaptureWidth() {
        return mCaptureWidth;
    }

    public CaptureConfig setCaptureWidth(int width){
        mCaptureWidth = width;
        return this ;
    }

    public int getCaptureHeight() {
        return mCaptureHeight;
    }

    public CaptureConfig setCaptureHeight(int height){
        mCaptureHeight = height;
        return this ;
    }

    public int getCaptureFace() {
        return mCaptureFace;
    }

    public CaptureConfig setCaptureFace(int face) {
        mCaptureFace = face;
        return this ;
    }

    public int getCaptureFrame() {
        return mCaptureFrame;
    }

    public CaptureConfig setCaptureFrame(int frame) {
        mCaptureFrame = frame;
        return this ;
    }

    public String getCaptureDir() {
        // Lazily normalises a null directory to "" and keeps it in the field. This write also
        // changes what equals and hashCode see afterwards, since they read the field directly.
        if ( mCaptureDir == null )
            mCaptureDir = "" ;
        return mCaptureDir;
    }

    public CaptureConfig setCaptureDir(final String capDir) {
        mCaptureDir = capDir;
        return this ;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CaptureConfig that = (CaptureConfig) o;

        if (mCaptureEnable != that.mCaptureEnable) return false;
        if (mCaptureWidth != that.mCaptureWidth) return false;
        if (mCaptureHeight != that.mCaptureHeight) return false;
        if (mCaptureFace != that.mCaptureFace) return false;
        if (mCaptureFrame != that.mCaptureFrame) return false;
        // Null directories on both sides count as equal, but null and "" do not, unless
        // getCaptureDir has already replaced the null.
        return mCaptureDir != null ? mCaptureDir.equals(that.mCaptureDir) : that.mCaptureDir == null;
    }

    @Override
    public int hashCode() {
        int result = (mCaptureEnable ? 1 : 0);
        result = 31 * result + mCaptureWidth;
        result = 31 * result + mCaptureHeight;
        result = 31 * result + mCaptureFace;
        result = 31 * result + mCaptureFrame;
        result = 31 * result + (mCaptureDir != null ? mCaptureDir.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CaptureConfig{" +
                "mCaptureEnable=" + mCaptureEnable +
                ", mCaptureWidth=" + mCaptureWidth +
                ", mCaptureHeight=" + mCaptureHeight +
                ", mCaptureFace=" + mCaptureFace +
                ", mCaptureFrame=" + mCaptureFrame +
                ", mCaptureDir='" + mCaptureDir + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mCaptureEnable ? 1 : 0));
        dest.writeInt(mCaptureWidth);
        dest.writeInt(mCaptureHeight);
        dest.writeInt(mCaptureFace);
        dest.writeInt(mCaptureFrame);
        // writeString accepts null, so a null directory round-trips as null and only becomes ""
        // when read through the getter.
        dest.writeString(mCaptureDir);
    }
}
