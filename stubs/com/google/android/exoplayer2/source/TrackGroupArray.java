package com.google.android.exoplayer2.source;

/** Plain stand-in for ExoPlayer's TrackGroupArray: only named by the tracks-changed callback. */
public final class TrackGroupArray {
}
