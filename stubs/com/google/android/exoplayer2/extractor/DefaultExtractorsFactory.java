package com.google.android.exoplayer2.extractor;

/** Plain stand-in for ExoPlayer's DefaultExtractorsFactory: no container is parsed here. */
public final class DefaultExtractorsFactory {
}
