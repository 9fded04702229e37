package com.google.android.exoplayer2;

/** Plain stand-in for ExoPlayer's Renderer: a component that takes the player's messages. */
public interface Renderer extends ExoPlayer.ExoPlayerComponent {
}
