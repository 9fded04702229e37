package com.google.android.exoplayer2.trackselection;

/** Plain stand-in for ExoPlayer's TrackSelectionArray: one selection (or null) per renderer. */
public final class TrackSelectionArray {

    public final int length;
    private final TrackSelection[] trackSelections;

    public TrackSelectionArray(TrackSelection... trackSelections) {
        this.trackSelections = trackSelections;
        this.length = trackSelections.length;
    }

    public TrackSelection get(int index) {
        return trackSelections[index];
    }
}
