/*
 * Only stores the buffer settings as public fields; unlike ExoPlayer's class, it makes no loading
 * decisions.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.DefaultAllocator;

/**
 * Plain stand-in for ExoPlayer's DefaultLoadControl: it keeps the buffer durations, in
 * milliseconds; nothing is buffered here.
 */
public final class DefaultLoadControl {

    public final DefaultAllocator allocator;
    public final int minBufferMs;
    public final int maxBufferMs;
    public final long bufferForPlaybackMs;
    public final long bufferForPlaybackAfterRebufferMs;

    public DefaultLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
            long bufferForPlaybackMs, long bufferForPlaybackAfterRebufferMs) {
        this.allocator = allocator;
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
    }
}
