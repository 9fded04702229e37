package com.google.android.exoplayer2.source;

import java.io.IOException;

/** Plain stand-in for ExoPlayer's BehindLiveWindowException: playback fell out of a live window. */
public final class BehindLiveWindowException extends IOException {
}
