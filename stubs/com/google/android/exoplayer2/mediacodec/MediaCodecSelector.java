package com.google.android.exoplayer2.mediacodec;

/** Plain stand-in for ExoPlayer's MediaCodecSelector: no codec is chosen here. */
public interface MediaCodecSelector {

    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
