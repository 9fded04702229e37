package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;

import java.util.Arrays;

/** Plain stand-in for ExoPlayer's TrackGroup: formats of one content, such as HLS variants. */
public final class TrackGroup {

    public final int length;
    private final Format[] formats;

    /**
     * An empty group is accepted; ExoPlayer rejects it.
     */
    public TrackGroup(Format... formats) {
        this.formats = formats;
        this.length = formats.length;
    }

    public Format getFormat(int index) {
        return formats[index];
    }

    /** The index of this very format in the group, or -1. */
    public int indexOf(Format format) {
        return Arrays.asList(formats).indexOf(format);
    }
}
