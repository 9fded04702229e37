package com.google.android.exoplayer2;

/** Plain stand-in for ExoPlayer's FormatHolder: the format a sample stream read last. */
public final class FormatHolder {

    public Format format;
}
