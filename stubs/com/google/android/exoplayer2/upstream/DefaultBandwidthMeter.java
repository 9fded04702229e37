package com.google.android.exoplayer2.upstream;

import android.os.Handler;

/**
 * Plain stand-in for ExoPlayer's DefaultBandwidthMeter: each finished transfer of the data
 * sources that report to it gives a sample (bits per second over the transfer), and the estimate
 * is the latest sample; its listener hears of each sample on its handler.
 */
public final class DefaultBandwidthMeter implements BandwidthMeter {

    private final Handler eventHandler;
    private final EventListener eventListener;
    private volatile long bitrateEstimate = NO_ESTIMATE;

    public DefaultBandwidthMeter(Handler eventHandler, EventListener eventListener) {
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    void onTransferEnd(long bytes, long elapsedMs) {
        if (elapsedMs <= 0 || bytes <= 0) {
            return;
        }
        long bitrate = bytes * 8000 / elapsedMs;
        // The latest sample only; the real meter keeps a sliding percentile of its samples.
        bitrateEstimate = bitrate;
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(() -> eventListener.onBandwidthSample((int) elapsedMs, bytes, bitrate));
        }
    }

    @Override
    public long getBitrateEstimate() {
        return bitrateEstimate;
    }
}
