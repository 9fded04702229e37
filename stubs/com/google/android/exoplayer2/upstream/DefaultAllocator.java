package com.google.android.exoplayer2.upstream;

/** Plain stand-in for ExoPlayer's DefaultAllocator: its settings only; nothing is allocated. */
public final class DefaultAllocator {

    public final boolean trimOnReset;
    public final int individualAllocationSize;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        this.trimOnReset = trimOnReset;
        this.individualAllocationSize = individualAllocationSize;
    }
}
