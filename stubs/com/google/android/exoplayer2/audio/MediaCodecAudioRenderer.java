package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

/** Plain stand-in for the modified ExoPlayer's MediaCodecAudioRenderer: no audio is decoded. */
public abstract class MediaCodecAudioRenderer extends MediaCodecRenderer {

    public MediaCodecAudioRenderer(MediaCodecSelector mediaCodecSelector) {
        super(mediaCodecSelector);
    }
}
