/*
 * Runs VrVideoActivity under Robolectric with the bundled playlist and checks four things:
 * playback start, what happens when the video ends, extras that fail to parse, and the debug
 * labels and frame capture. Static helpers build the play intent and wait through
 * TestServers.await until the main scene is a VideoScene whose playback field holds a player in
 * state 3. Further helpers advance the main looper's clock and collect the texts of the camera
 * rig's text children. Time moves only through frames, so the 21000 ms steps carry playback past
 * the video's 20000 ms duration.
 */
package net.lanlavia.playback.impl;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import net.lanlavia.app.R;
import net.lanlavia.app.TestServers;
import net.lanlavia.playback.AbstractPlayer;
import net.lanlavia.playback.d.MainScene;
import net.lanlavia.playback.d.VideoScene;
import net.lanlavia.playback.format.config.QualityConfig;
import net.lanlavia.playback.format.config.ViewportConfig;

import org.gearvrf.GVRActivity;
import org.gearvrf.GVRSceneObject;
import org.gearvrf.scene_objects.GVRTextViewSceneObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VrVideoActivityTest {

    /** The play intent's extras for one viewport of the bundled playlist. */
    public static Intent playIntent(ViewportConfig... viewports) {
        // With no argument one default viewport is used, so playIntent() alone gives a playable
        // intent.
        if (viewports.length == 0) {
            viewports = new ViewportConfig[]{viewport()};
        }
        Intent intent = new Intent("net.lanlavia.playback.PLAY");
        // video_path comes from the first viewport only, while all viewports go into viewport_data
        // as parcelables.
        intent.putExtra("video_path", viewports[0].getMasterPlaylist());
        intent.putParcelableArrayListExtra("viewport_data", new ArrayList<>(Arrays.asList(viewports)));
        intent.putExtra("pref_version", 1432);
        intent.putExtra("mode_cap", true);
        // Buffer sizes travel as strings, and a later test swaps in "soon" so that parsing them
        // fails.
        intent.putExtra("min_buffer_ms", "39500");
        intent.putExtra("max_buffer_ms", "40000");
        intent.putExtra("buffer_playback_ms", "1500");
        intent.putExtra("buffer_playback2_ms", "1500");
        return intent;
    }

    public static ViewportConfig viewport() {
        return new ViewportConfig().setMasterPlaylist("asset:///videos/default.m3u8")
                .setQualities(new ArrayList<>(Arrays.asList(new QualityConfig())));
    }

    /** Waits for the video scene's player to be ready and returns it. */
    public static AbstractPlayer<?> awaitPlayer(GVRActivity activity) throws InterruptedException {
        TestServers.await(() -> {
            if (activity.getGVRContext() == null || !(activity.getGVRContext().getMainScene() instanceof VideoScene)) {
                return false;
            }
            // The player is read by reflection from the scene's playback field, and the wait ends
            // once it reports playback state 3.
            AbstractPlayer<?> player = ReflectionHelpers.getField(activity.getGVRContext().getMainScene(), "playback");
            return player != null && player.getPlaybackState() == 3;
        });
        // The field is read again after the wait, because the player inside the lambda is local to
        // it.
        return ReflectionHelpers.getField(activity.getGVRContext().getMainScene(), "playback");
    }

    public static void frames(long ms) {
        // Advances the main looper's clock by ms and runs the tasks due in that span; the
        // per-frame work these tests check runs inside this call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The texts shown in front of the viewer. */
    static String labels(GVRActivity activity) {
        StringBuilder texts = new StringBuilder();
        // Only direct children of the main camera rig are scanned, and each text gets a trailing
        // '|', so a single label "x" yields "x|".
        for (GVRSceneObject child : activity.getGVRContext().getMainScene().getMainCameraRig().getChildren()) {
            if (child instanceof GVRTextViewSceneObject) {
                texts.append(((GVRTextViewSceneObject) child).getTextString()).append('|');
            }
        }
        return texts.toString();
    }

    /** A screen whose menu may not open, as on Daydream without VR home. */
    public static class WithoutMenu extends VrVideoActivity {
        @Override
        protected boolean isMenuAllowed() {
            // Returning false makes the video's end finish the activity instead of showing
            // MainScene, as the second test checks.
            return false;
        }
    }

    @Test
    public void withoutExtrasTheBundledVideoPlaysAndItsEndOpensTheMenu() throws Exception {
        VrVideoActivity activity = Robolectric.buildActivity(VrVideoActivity.class).setup().get();
        AbstractPlayer<?> player = awaitPlayer(activity);
        // The bundled video lasts 20000 ms, so frames(21000) below carries playback past its end.
        assertEquals(20000, player.getDuration());

        // Each frame turns the viewer's look direction (ahead, -Z) into the head rotation.
        frames(100);
        // Looking straight ahead is reported as 360, not 0, within a tolerance of 0.01.
        assertEquals(360f, player.getConfig().getHeadRotation(), 0.01f);

        frames(21000);
        assertTrue(activity.getGVRContext().getMainScene() instanceof MainScene);
        // Without WithoutMenu, the end shows MainScene and the activity stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutTheMenuTheEndClosesTheScreenAndClosingReleasesThePlayer() throws Exception {
        ActivityController<WithoutMenu> controller = Robolectric.buildActivity(WithoutMenu.class, playIntent()).setup();
        WithoutMenu activity = controller.get();
        awaitPlayer(activity);
        frames(21000);
        assertTrue(activity.isFinishing());

        // The scene is kept before destroy, so it can still be inspected after the activity is
        // torn down.
        VideoScene scene = (VideoScene) activity.getGVRContext().getMainScene();
        controller.pause().stop().destroy();
        // After destroy the playback field is null and the scene holds no objects.
        assertNull(ReflectionHelpers.getField(scene, "playback"));
        assertTrue(scene.getSceneObjects().isEmpty());
    }

    @Test
    public void extrasThatDoNotParseShowStreamNotAvailable() throws Exception {
        Intent intent = playIntent().putExtra("min_buffer_ms", "soon");
        VrVideoActivity activity = Robolectric.buildActivity(VrVideoActivity.class, intent).setup().get();
        String message = activity.getString(R.string.stream_not_available);
        // Only the error text may be shown: the labels must equal the message followed by exactly
        // one separator.
        TestServers.await(() -> labels(activity).equals(message + "|"));
    }

    @Test
    public void debugModeShowsTheStatsAndCaptureSavesFrames() throws Exception {
        Intent intent = playIntent().putExtra("mode_debug", true).putExtra("capture_enable", true)
                .putExtra("capture_frame", "5").putExtra("capture_face", "2")
                .putExtra("capture_width", "64").putExtra("capture_height", "32");
        VrVideoActivity activity = Robolectric.buildActivity(VrVideoActivity.class, intent).setup().get();
        awaitPlayer(activity);
        frames(200);

        // Position, buffer, head and viewport angles, group and bitrate.
        assertTrue(labels(activity).matches("(.*\\|)?( *-?[0-9.]+, ){5} *-?[0-9]+\\|.*"));
        // Captures are stored as captureDir/<face>/<frame>.png, which here is face 2, frame 5,
        // matching the extras above.
        File frame = new File(activity.captureConfig.getCaptureDir(), "2" + File.separator + "5.png");
        assertTrue(frame.isFile());
    }
}
