package net.lanlavia.playback.b;

import android.content.Context;

import net.lanlavia.playback.util.SoundPlayer;

/**
 * The interactive objects' sounds, through SoundPlayer: one sound for enter and click, the close
 * sound for exit. Silent until the playback main has set it up with its context.
 */
public final class SoundEffects {

    private static SoundPlayer player;

    private SoundEffects() {
    }

    public static void init(Context context) {
        player = SoundPlayer.getInstance(context);
    }

    public static void play() {
        if (player != null) {
            player.play(SoundPlayer.hoverSound(), 1F, 1F);
        }
    }

    public static void playExit() {
        if (player != null) {
            player.play(SoundPlayer.releaseSound(), 1F, 1F);
        }
    }
}
