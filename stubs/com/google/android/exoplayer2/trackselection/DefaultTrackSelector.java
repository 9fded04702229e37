package com.google.android.exoplayer2.trackselection;

/**
 * Plain stand-in for ExoPlayer's DefaultTrackSelector: it keeps the factory of adaptive
 * selections, with which the player selects among the video tracks, and the tunneling audio session.
 */
public final class DefaultTrackSelector {

    public final TrackSelection.Factory adaptiveTrackSelectionFactory;
    private int tunnelingAudioSessionId;

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }

    /**
     * Only stored here; the real selector uses the id to turn tunneling on.
     */
    public void setTunnelingAudioSessionId(int tunnelingAudioSessionId) {
        this.tunnelingAudioSessionId = tunnelingAudioSessionId;
    }
}
