package com.google.android.exoplayer2.source;

/** Plain stand-in for ExoPlayer's TrackGroupArray. */
public final class TrackGroupArray {

    public final TrackGroup[] groups;

    public TrackGroupArray(TrackGroup... groups) {
        this.groups = groups;
    }
}
