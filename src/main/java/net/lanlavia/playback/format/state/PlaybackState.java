package net.lanlavia.playback.format.state;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where playback stands, kept across the activity's re-creation: the position in milliseconds
 * and the index of the viewport (stream) that plays.
 */
public class PlaybackState implements Parcelable {

    private long mPosition;
    private int mStreamIndex;

    public PlaybackState() {
    }

    private PlaybackState(Parcel in) {
        mPosition = in.readLong();
        mStreamIndex = in.readInt();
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

    public long getPosition() {
        return mPosition;
    }

    public PlaybackState setPosition(long position) {
        mPosition = position;
        return this;
    }

    public int getStreamIndex() {
        return mStreamIndex;
    }

    public PlaybackState setStreamIndex(int streamIndex) {
        mStreamIndex = streamIndex;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mPosition);
        dest.writeInt(mStreamIndex);
    }
}
