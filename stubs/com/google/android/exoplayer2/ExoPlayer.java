package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

/** Plain stand-in for ExoPlayer's ExoPlayer: a Player that plays a MediaSource. */
public interface ExoPlayer extends Player {

    /** A component that takes messages from the player, such as a renderer's output surface. */
    interface ExoPlayerComponent {
        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }

    final class ExoPlayerMessage {

        public final ExoPlayerComponent target;
        public final int messageType;
        public final Object message;

        public ExoPlayerMessage(ExoPlayerComponent target, int messageType, Object message) {
            this.target = target;
            this.messageType = messageType;
            this.message = message;
        }
    }

    void prepare(MediaSource mediaSource);

    void sendMessages(ExoPlayerMessage... messages);
}
