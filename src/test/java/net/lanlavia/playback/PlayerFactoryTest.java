/*
 * Checks how the player factory picks a backend from the client config and how the chosen players
 * report through their bridge. Bridge records every callback in one ordered list, so tests can
 * wait on and inspect what a player said. The tests map URLs to player classes and play the
 * bundled HLS stream through pause, resume, seek and end. They also open a missing file with debug
 * on and expect the error text and an idle state.
 */
package net.lanlavia.playback;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.TestServers;
import net.lanlavia.playback.exo.ExoHlsPlayer;
import net.lanlavia.playback.exo.ExoRegularPlayer;
import net.lanlavia.playback.format.config.BufferConfig;
import net.lanlavia.playback.format.config.ClientConfig;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.playback.mediaplayer.MediaPlayerBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerFactoryTest {

    /** Records what a player tells the screen. */
    public static class Bridge implements AbstractPlayer.PlayerBridge {
        /**
         * The list is mixed: every callback adds a string except onStateChanged, which adds the
         * state value itself, so contains must be asked with the matching type.
         */
        final List<Object> events = new ArrayList<>();

        @Override public void onPlaybackStarted() { events.add("started"); }
        @Override public void onError(String message) { events.add(message); }
        @Override public void onStateChanged(AbstractPlayer.PlayerState state) { events.add(state); }
        /**
         * Recorded as "loading true" or "loading false"; the HLS test looks for the first.
         */
        @Override public void onPlayingChanged(boolean playing) { events.add("loading " + playing); }
        @Override public void onBufferingComplete() { events.add("buffering complete"); }
        @Override public void onVideoReady() { events.add("ready"); }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
    }

    /**
     * Builds a client config from the URL with the system-playback and debug flags, and uses
     * default buffer and viewport configs.
     */
    private static AbstractPlayer create(Bridge bridge, String url, boolean system, boolean debug) {
        ClientConfig client = new ClientConfig(url, "test").setSystemPlayback(system).setDebug(debug);
        return AbstractPlayer.PlayerFactory.createPlayer(bridge, client, new BufferConfig(),
                new ViewportConfig(), true);
    }

    @Test
    public void theUrlChoosesThePlayer() {
        Bridge bridge = new Bridge();
        // An http .m3u8 goes to the HLS player, a local .mp4 to the regular player, and a content
        // URI to the media player backend. With system playback set, even a .m3u8 goes to the
        // media player backend.
        assertTrue(create(bridge, "http://example.invalid/a.m3u8", false, false) instanceof ExoHlsPlayer);
        assertTrue(create(bridge, "file:///sdcard/a.mp4", false, false) instanceof ExoRegularPlayer);
        assertTrue(create(bridge, "content://media/a", false, false) instanceof MediaPlayerBackend);
        assertTrue(create(bridge, "file:///sdcard/a.m3u8", true, false) instanceof MediaPlayerBackend);
    }

    @Test
    public void anHlsStreamPlaysPausesSeeksAndEnds() throws Exception {
        Bridge bridge = new Bridge();
        AbstractPlayer player = create(bridge, "asset:///videos/default.m3u8", false, false);
        // The surface is set to null before waiting, because no output surface is needed for the
        // state checks below.
        player.setSurface(null);
        TestServers.await(() -> bridge.events.contains(AbstractPlayer.PlayerState.STATE_READY));

        // The playlist's two ten-second segments make the duration; the load drove the indicator.
        assertEquals(20000, player.getDuration());
        assertTrue(bridge.events.contains("loading true"));
        assertTrue(player.isPlaying() && player.isReady());

        player.pause();
        // After pause, isReady reports false.
        assertFalse(player.isReady());
        long paused = player.getPosition();
        // Two seconds of clock pass while paused, and the position must not move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(paused, player.getPosition());

        player.start();
        // Values 3 and 4 match ExoPlayer's ready and ended playback states.
        TestServers.await(() -> player.getPlaybackState() == 3);
        // Seeking to 19.5 s of the 20 s stream leaves half a second, so one second of clock
        // reaches the end.
        player.setPosition(19500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bridge.events.contains(AbstractPlayer.PlayerState.STATE_ENDED));
        assertEquals(4, player.getPlaybackState());
        assertFalse(player.isPlaying());
        player.release();
    }

    @Test
    public void aSourceThatCannotBeOpenedPausesAndReportsInDebug() throws Exception {
        Bridge bridge = new Bridge();
        AbstractPlayer player = create(bridge, "file:///no/such/video.mp4", false, true);
        player.setSurface(null);
        // With debug on, the player reports the literal text "Error..." through onError, and the
        // test waits for that exact message.
        TestServers.await(() -> bridge.events.contains("Error..."));
        assertFalse(player.isReady());
        // The failed open leaves the player idle and not ready.
        assertTrue(bridge.events.contains(AbstractPlayer.PlayerState.STATE_IDLE));
    }
}
