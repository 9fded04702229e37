/*
 * Plays a bundled stream on the stereo screen and reads the playback position back from its debug
 * text. Debug mode is switched on in the default preferences first, and the test then expects the
 * debug line to be visible. The screen is started from Caller through its companion helper with a
 * 5000 ms start position. The test waits until the shown position reaches five seconds, advances
 * the clock two seconds and expects the position to follow. Close must then finish the screen.
 */
package net.lanlavia.app.stereovrview;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import net.lanlavia.app.R;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.BaseActivity;
import net.lanlavia.app.stereovrview.impl.StereoVrActivity;
import net.lanlavia.playback.format.config.ViewportConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StereoVrActivityTest {

    /** The mono view's Cardboard button opens it so (EventMonoViewActivityTest); any BaseActivity may. */
    public static class Caller extends BaseActivity {
    }

    @Test
    public void cardboardPlaysFromTheGivenPositionThroughItsRendererAndCloseReturns() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("mode_debug", true).commit();
        // The caller is only created, not resumed, because it only needs to exist to launch the
        // screen.
        Caller caller = Robolectric.buildActivity(Caller.class).create().get();
        ViewportConfig config = new ViewportConfig().setMasterPlaylist("asset:///videos/default.m3u8");
        StereoVrActivity.Companion.startActivity(caller, config, true, 5000L);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // The launch intent must carry the headset category that the start helper sets.
        assertTrue(intent.hasCategory("com.google.intent.category.CARDBOARD"));

        StereoVrActivity stereo = Robolectric.buildActivity(StereoVrActivity.class, intent).setup().get();
        // Each frame the renderer hands the player's debug line, which starts with the position in
        // seconds, to the view; the player seeks to the given position once it is ready.
        TextView debug = stereo.findViewById(R.id.debugMessage);
        TestServers.await(() -> {
            // Each poll advances the main looper by 20 ms, so frames render and playback moves on
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return debug.getVisibility() == View.VISIBLE && position(debug) >= 5.0;
        });
        double started = position(debug);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of clock must move the position by at least 1.9 s, which leaves 0.1 s of
        // slack.
        assertTrue(position(debug) >= started + 1.9);

        stereo.findViewById(android.R.id.closeButton).performClick();
        assertTrue(stereo.isFinishing());
    }

    private static double position(TextView debug) {
        String text = debug.getText().toString();
        // The position is the first comma-separated field, so "5.02, x" gives 5.02. An empty text
        // gives -1, so the wait keeps going until the first frame arrives.
        return text.isEmpty() ? -1 : Double.parseDouble(text.split(",")[0].trim());
    }
}
