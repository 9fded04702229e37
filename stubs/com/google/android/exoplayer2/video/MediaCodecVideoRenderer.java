package com.google.android.exoplayer2.video;

import android.content.Context;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Plain stand-in for the modified ExoPlayer's MediaCodecVideoRenderer: it keeps the output
 * surface the player hands it, the output size (which stays unset with nothing decoded) and the
 * lock the project holds around frame updates.
 */
public abstract class MediaCodecVideoRenderer extends MediaCodecRenderer {

    public final ReentrantLock lock = new ReentrantLock();
    protected int currentWidth = -1;
    protected int currentHeight = -1;
    protected Surface surface;
    private final Context context;
    private final long allowedJoiningTimeMs;

    public MediaCodecVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector,
            long allowedJoiningTimeMs) {
        super(mediaCodecSelector);
        this.context = context;
        this.allowedJoiningTimeMs = allowedJoiningTimeMs;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        // Only stores the surface; the real renderer also reconfigures its codec to output to it.
        if (messageType == C.MSG_SET_SURFACE) {
            surface = (Surface) message;
        }
    }
}
