package com.google.android.exoplayer2;

/**
 * Plain stand-in for the modified ExoPlayer's Format (a player that is not rebuilt here): the
 * fields that the project reads, including the viewport ones that stock ExoPlayer lacks.
 */
public final class Format {

    public static final int NO_VALUE = -1;

    public static final long OFFSET_SAMPLE_RELATIVE = Long.MAX_VALUE;

    /**
     * Fields are mutable here, unlike ExoPlayer, whose Format fields are final.
     */
    public int bitrate = NO_VALUE;

    /** The average bitrate of a variable-bitrate stream. */
    public int vbrBitrate = NO_VALUE;

    public int width = NO_VALUE;

    public int height = NO_VALUE;

    /** The viewport's view angle, in degrees. */
    public int viewAngle;

    /** The index of the viewport quality group this format belongs to, or NO_VALUE. */
    public int viewGroup = NO_VALUE;

    /** Where this format's period starts, in the stream's time. */
    public long startTime;

    public long subsampleOffsetUs = OFFSET_SAMPLE_RELATIVE;

    public Format copyWithSubsampleOffsetUs(long subsampleOffsetUs) {
        Format copy = new Format();
        copy.bitrate = bitrate;
        copy.vbrBitrate = vbrBitrate;
        copy.width = width;
        copy.height = height;
        copy.viewAngle = viewAngle;
        copy.viewGroup = viewGroup;
        copy.startTime = startTime;
        copy.subsampleOffsetUs = subsampleOffsetUs;
        return copy;
    }

    @Override
    public String toString() {
        return "Format(" + bitrate + ", " + width + "x" + height + ", group " + viewGroup
                + ", angle " + viewAngle + ")";
    }
}
