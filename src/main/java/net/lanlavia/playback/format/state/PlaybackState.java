package net.lanlavia.playback.format.state;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where playback stands, kept across the activity's re-creation: whether it was paused (by the
 * activity or for a frame capture) and waits to be resumed.
 */
public class PlaybackState implements Parcelable {

    private boolean mPaused;

    public PlaybackState() {
    }

    private PlaybackState(Parcel in) {
        mPaused = in.readByte() != 0;
    }

    public static final Creator<PlaybackState> CREATOR = new Creator<PlaybackState>() {
        @Override
        public PlaybackState createFromParcel(Parcel in) {
            return new PlaybackState(in);
        }

        @Override
        public PlaybackState[] newArray(int size) {
            return new PlaybackState[size];
        }
    };

    public boolean isPaused() {
        return mPaused;
    }

    public PlaybackState setPaused(boolean paused) {
        mPaused = paused;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mPaused ? 1 : 0));
    }
}
