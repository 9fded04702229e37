package com.google.android.exoplayer2;

/**
 * Plain stand-in for ExoPlayer's Timeline: one window whose duration a media source found, in
 * milliseconds, or C.TIME_UNSET when it is unknown (a live or unparsed stream).
 */
public final class Timeline {

    public final long durationMs;

    public Timeline(long durationMs) {
        this.durationMs = durationMs;
    }
}
