/*
 * Carries four integer buffer settings with defaults, plain getters and setters, and Android
 * Parcelable support for crossing process boundaries. The Parcel constructor reads the four ints
 * in the same order writeToParcel writes them, so adding or reordering a field means changing both
 * together. equals and hashCode compare all four values.
 */
package net.lanlavia.playback.format.config;

import android.os.Parcel;
import android.os.Parcelable;

public class BufferConfig implements Parcelable {

    /**
     * No check keeps the minimum below the maximum, in the constructors or the setters, and these
     * defaults apply only to the no-argument constructor.
     */
    private int mMinBuffer = 39500;
    private int mMaxBuffer = 40000;
    private int mPlayBuffer = 1500 ;
    private int mPlayBuffer2 = 1500 ;

    public BufferConfig(){

    }
    public BufferConfig(int minBuffer, int maxBuffer, int playBuffer, int playBuffer2){
        mMinBuffer = minBuffer;
        mMaxBuffer = maxBuffer;
        mPlayBuffer = playBuffer;
        mPlayBuffer2 = playBuffer2;
    }
    /**
     * Reached only through CREATOR; it reads min, max, play, play2 to match writeToParcel, and any
     * mismatch would silently shift values between fields.
     */
    private BufferConfig(Parcel in) {
        mMinBuffer = in.readInt();
        mMaxBuffer = in.readInt();
        mPlayBuffer = in.readInt();
        mPlayBuffer2 = in.readInt();
    }

    public static final Creator<BufferConfig> CREATOR = new Creator<BufferConfig>() {
        @Override
        public BufferConfig createFromParcel(Parcel in) {
            return new BufferConfig(in);
        }

        @Override
        public BufferConfig[] newArray(int size) {
            return new BufferConfig[size];
        }
    };

    public int getMinBuffer() {
        return mMinBuffer;
    }

    public int getMaxBuffer() {
        return mMaxBuffer;
    }

    public int getPlayBuffer() {
        return mPlayBuffer;
    }

    public int getPlayBuffer2() {
        return mPlayBuffer2;
    }

    public void setMinBuffer(int minBuffer) {
        mMinBuffer = minBuffer;
    }

    public void setMaxBuffer(int maxBuffer) {
        mMaxBuffer = maxBuffer;
    }

    public void setPlayBuffer(int playBuffer) {
        mPlayBuffer = playBuffer;
    }

    public void setPlayBuffer2(int playBuffer2) {
        mPlayBuffer2 = playBuffer2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BufferConfig that = (BufferConfig) o;

        if (mMinBuffer != that.mMinBuffer) return false;
        if (mMaxBuffer != that.mMaxBuffer) return false;
        if (mPlayBuffer != that.mPlayBuffer) return false;
        return mPlayBuffer2 == that.mPlayBuffer2;
    }

    @Override
    public int hashCode() {
        // This is the usual 31-multiplier fold in equals' field order; for example, values 1, 2,
        // 3, 4 give ((1*31+2)*31+3)*31+4 = 31810.
        int result = mMinBuffer;
        result = 31 * result + mMaxBuffer;
        result = 31 * result + mPlayBuffer;
        result = 31 * result + mPlayBuffer2;
        return result;
    }

    @Override
    public String toString() {
        return "BufferConfig{" +
                "mMinBuffer=" + mMinBuffer +
                ", mMaxBuffer=" + mMaxBuffer +
                ", mPlayBuffer=" + mPlayBuffer +
                ", mPlayBuffer2=" + mPlayBuffer2 +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMinBuffer);
        dest.writeInt(mMaxBuffer);
        dest.writeInt(mPlayBuffer);
        dest.writeInt(mPlayBuffer2);
    }
}
