/*
 * Checks the per-frame transforms that an HLS player keeps. Each sample read carries a view group
 * and angle, and the player stores them by time so that getTransform answers with the one in force
 * at a frame's time. samples builds a player with a four-viewport cube quality and asks it for its
 * HLS source. It then pulls out, by reflection, the listener the player gave that source, so tests
 * can feed sample events directly. The last test instead plays a master playlist, turning the view
 * and seeking, and checks what real segment reads store. The static player field links samples to
 * the assertions after it.
 */
package net.lanlavia.playback.exo;

import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import net.lanlavia.app.TestServers;
import net.lanlavia.playback.PlayerFactoryTest;
import net.lanlavia.playback.exo.viewport.ViewportTrackSelection;
import net.lanlavia.playback.format.config.BufferConfig;
import net.lanlavia.playback.format.config.ClientConfig;
import net.lanlavia.playback.format.config.QualityConfig;
import net.lanlavia.playback.format.config.ViewportConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExoHlsPlayerTransformTest {

    /**
     * Only group, angle and a 2,000,000 bitrate are set; the other fields keep their defaults.
     */
    private static Format format(int group, int angle) {
        Format format = new Format();
        format.viewGroup = group;
        format.viewAngle = angle;
        format.bitrate = 2000000;
        return format;
    }

    /**
     * Static and reassigned by each test, so a test must call samples or build its own player
     * before using it.
     */
    private static ExoHlsPlayer player;

    /** The sample events that the HLS source hands to the listener the player gave it. */
    private static AdaptiveMediaSourceEventListener samples() throws Exception {
        ViewportConfig config = new ViewportConfig().setQualities(new ArrayList<>(Arrays.asList(
                new QualityConfig().setProjection("cubemap_32").setNumViewports(4))));
        player = new ExoHlsPlayer(new net.lanlavia.playback.PlayerFactoryTest.Bridge(),
                new ClientConfig("asset:///videos/default.m3u8", "test"), new BufferConfig(), config, false);
        // The data-source factory returns null, because only the source's listener is used and
        // nothing is loaded.
        MediaSource source = player.getSource(Uri.parse("asset:///videos/default.m3u8"),
                () -> null);
        // The listener is a private field of the source, so reading it depends on that field
        // keeping this name.
        Field listener = source.getClass().getDeclaredField("eventListener");
        listener.setAccessible(true);
        return (AdaptiveMediaSourceEventListener) listener.get(source);
    }

    @Test
    public void eachFrameGetsTheLatestTransformStartedByItsTime() throws Exception {
        AdaptiveMediaSourceEventListener samples = samples();
        samples.onSampleRead(format(0, 0), 0, 0);
        samples.onSampleRead(format(-1, 90), 50, 0);
        samples.onSampleRead(format(0, 90), 100, 0);
        samples.onSampleRead(format(0, 180), 200, 0);

        // At 150, the latest start not after it is 100, whose angle is 90, and the projection
        // comes from the configured quality.
        assertEquals(90f, player.getTransform(150L).getViewportAngle(), 0f);
        assertEquals("cubemap_32", player.getTransform(150L).getProjection());
        // The transform started at 0 was dropped once 100 was reached.
        assertNull(player.getTransform(20L));
        // 250 falls after the start at 200, so the angle is 180.
        assertEquals(180f, player.getTransform(250L).getViewportAngle(), 0f);
    }

    @Test
    public void aFullRingKeepsTheNewestTransforms() throws Exception {
        AdaptiveMediaSourceEventListener samples = samples();
        // Twelve samples at 0, 100, up to 1100, with angles 0 to 110 in steps of ten.
        for (int i = 0; i < 12; i++) {
            samples.onSampleRead(format(0, i * 10), i * 100, 0);
        }
        // 150 finds nothing, so the entries from 0 and 100 are gone. Meanwhile 200 still answers
        // 20 and 1100 answers 110.
        assertNull(player.getTransform(150L));
        assertEquals(20f, player.getTransform(200L).getViewportAngle(), 0f);
        assertEquals(110f, player.getTransform(1100L).getViewportAngle(), 0f);
    }

    @Test
    public void aMasterPlaylistPlaysThroughTheProjectsSelectionIntoTheRing() throws Exception {
        // Two qualities, a four-viewport cube and a single equirectangular view. The last
        // constructor argument is true here and false in samples.
        ViewportConfig config = new ViewportConfig().setQualities(new ArrayList<>(Arrays.asList(
                new QualityConfig().setProjection("cubemap").setNumViewports(4),
                new QualityConfig().setProjection("equirectangular").setNumViewports(1))));
        player = new ExoHlsPlayer(new PlayerFactoryTest.Bridge(),
                new ClientConfig("asset:///videos/aurora/master.m3u8", "test"), new BufferConfig(), config, true);
        player.setSurface(null);
        // Waits for playback state 3 so the track selection exists before it is read.
        TestServers.await(() -> player.getPlaybackState() == 3);

        // The selection over the five variants reads the first segment from the cube's front.
        TrackSelection selection = player.getPlayer().getCurrentTrackSelections().get(0);
        assertTrue(selection instanceof ViewportTrackSelection);
        // The selection spans five tracks, one per variant of the bundled master playlist.
        assertEquals(5, selection.length());
        ViewportConfig first = player.getTransform(0L);
        assertEquals("cubemap", first.getProjection());
        assertEquals(0f, first.getViewportAngle(), 0f);
        // At time 0, the selection read the front view from the 3,000,000-bitrate variant.
        assertEquals(3000000, first.getPeriodConfig().getBitrate());

        // Turned to 90 degrees and read again from the start, it takes the side now faced.
        player.calcTextureParameters(90f, null);
        player.setPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A view of 90 degrees is stored in the transform as 270.
        assertEquals(270f, player.getTransform(0L).getViewportAngle(), 0f);

        // The second segment (from 4.2 s) is read in the format selected when the clock reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4300));
        // getTransform takes microseconds here, so 4200000 is the 4.2 s segment start. 4300 ms of
        // clock passes that point, so its transform must match the selection's current format.
        assertEquals(selection.getSelectedFormat().viewAngle, player.getTransform(4200000L).getViewportAngle(), 0f);
        assertEquals(selection.getSelectedFormat().bitrate, player.getTransform(4200000L).getPeriodConfig().getBitrate());
    }
}
