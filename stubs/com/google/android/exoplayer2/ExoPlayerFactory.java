package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** Plain stand-in for ExoPlayer's ExoPlayerFactory: it builds the stand-in player. */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static ExoPlayer newInstance(Renderer[] renderers, DefaultTrackSelector trackSelector,
            DefaultLoadControl loadControl) {
        // loadControl is ignored, unlike ExoPlayer.
        return new ExoPlayerImpl(renderers, trackSelector.adaptiveTrackSelectionFactory);
    }
}
