package com.google.android.exoplayer2;

/**
 * Plain stand-in for the modified ExoPlayer's Format (a player that is not rebuilt here): the
 * fields that the project reads, including the viewport ones that stock ExoPlayer lacks.
 */
public final class Format {

    public int bitrate;

    public int width;

    public int height;

    /** The viewport's view angle, in degrees. */
    public int viewAngle;

    /** Where this format's period starts, in the stream's time. */
    public long startTime;
}
