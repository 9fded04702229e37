package com.google.android.exoplayer2.mediacodec;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.source.SampleStream;

/**
 * Plain stand-in for the modified ExoPlayer's MediaCodecRenderer (with BaseRenderer's state), the
 * base of the renderers the project extends: the sample stream and its state as protected fields,
 * the sample read that subclasses override, and the listener for released output buffers. No
 * codec runs here, so nothing reads samples or releases buffers.
 */
public abstract class MediaCodecRenderer implements Renderer {

    /** Hears of each output buffer released to the screen, by its presentation time. */
    public interface OnReleaseBufferListener {
        void onBufferRelease(long presentationTimeUs);
    }

    protected final MediaCodecSelector mediaCodecSelector;
    protected SampleStream stream;
    protected boolean readEndOfStream;
    protected boolean streamIsFinal;
    protected long streamOffsetUs;
    protected OnReleaseBufferListener releaseBufferListener;

    protected MediaCodecRenderer(MediaCodecSelector mediaCodecSelector) {
        this.mediaCodecSelector = mediaCodecSelector;
    }

    public void setReleaseBufferListener(OnReleaseBufferListener listener) {
        releaseBufferListener = listener;
    }

    protected abstract int readSource(FormatHolder formatHolder, DecoderInputBuffer buffer,
            boolean formatRequired);

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    }
}
