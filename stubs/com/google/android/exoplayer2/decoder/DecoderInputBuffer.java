package com.google.android.exoplayer2.decoder;

/** Plain stand-in for ExoPlayer's DecoderInputBuffer: a sample's time and end-of-stream flag. */
public class DecoderInputBuffer {

    public long timeUs;
    public boolean endOfStream;

    public final boolean isEndOfStream() {
        return endOfStream;
    }
}
