/*
 * Holds the few player constants the project reads, plus an audio-session helper.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;

/**
 * Plain stand-in for the modified ExoPlayer's constants (a player that is not rebuilt here).
 */
public final class C {

    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final int RESULT_NOTHING_READ = -3;
    public static final int RESULT_BUFFER_READ = -4;
    public static final int RESULT_FORMAT_READ = -5;
    public static final int SELECTION_REASON_INITIAL = 1;
    public static final int SELECTION_REASON_ADAPTIVE = 3;
    public static final int MSG_SET_SURFACE = 1;

    private C() {
    }

    public static int generateAudioSessionIdV21(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId();
    }
}
