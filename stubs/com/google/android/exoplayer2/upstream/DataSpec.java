package com.google.android.exoplayer2.upstream;

import android.net.Uri;

/** Plain stand-in for ExoPlayer's DataSpec: the URI of a load. */
public final class DataSpec {

    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
