/*
 * Exercises StreamDetailsActivity against the cloud server from TestServers.WithCloud; in this
 * build the screen finishes itself at once, yet it keeps loading and reacting to clicks.
 * openPlayable builds the screen from an intent, as the favorites list does, then pumps the main
 * looper in 200 ms steps until the play button is enabled and labelled Play. The two tests use
 * events 101 and 102, which differ in whether a stream has a preview, to follow the two branches
 * of the play click.
 */
package net.lanlavia.app.details.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import net.lanlavia.app.R;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.playback.format.config.ViewportConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stream details (the older screen): refused by the repack check, and running behind it. */
@RunWith(RobolectricTestRunner.class)
public class StreamDetailsActivityTest extends TestServers.WithCloud {

    /** Opens the details of event id as the favorites list does, and waits for its play button. */
    private static StreamDetailsActivity openPlayable(int id, String name) throws Exception {
        // Only id and name are set; the rest of the event has to arrive from the server before the
        // button becomes usable.
        Intent intent = new Intent().putExtra("event_data", new EventData().setId(id).setName(name))
                .putExtra("has_view_transition", false);
        StreamDetailsActivity details =
                Robolectric.buildActivity(StreamDetailsActivity.class, intent).setup().get();
        // The stand-in of the native library cannot verify this build: the check refuses.
        assertTrue(details.isFinishing());

        Button play = details.findViewById(R.id.details_play);
        TestServers.await(() -> {
            // Each poll advances the main looper by 200 ms, so that posted and delayed work
            // reaches the button; both conditions must hold in the same poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return play.isEnabled() && details.getString(R.string.text_button_play)
                    .equals(play.getText().toString());
        });
        return details;
    }

    @Test
    public void playOpensVrModeWithTheViewportsAndAnAcceptedPreviewOpensVrMode() throws Exception {
        StreamDetailsActivity details = openPlayable(101, "Harbour");
        assertEquals("Harbour", ((TextView) details.findViewById(R.id.details_event_name))
                .getText().toString());

        // No stream has a preview: Play opens VR mode with the event's viewports, cap required.
        details.findViewById(R.id.details_play).performClick();
        // A one-element array lets the lambda hand back the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        TestServers.await(() -> (next[0] = shadowOf(details).getNextStartedActivity()) != null);
        ArrayList<ViewportConfig> viewports = next[0].getParcelableArrayListExtra("viewport_data");
        // Event 101 yields exactly one viewport, and VR mode plays it from an Android asset URL.
        assertEquals(1, viewports.size());
        assertEquals("asset:///videos/default.m3u8", next[0].getStringExtra("video_path"));
        assertTrue(next[0].getBooleanExtra("mode_cap", false));

        // Only an accepted result of request 999 goes on to VR mode.
        details.onActivityResult(998, Activity.RESULT_OK, new Intent().putExtras(new Bundle()));
        // Request 998 with OK and request 999 with CANCELED must both start nothing. Idling the
        // looper first lets any start posted by them show up before the null check.
        details.onActivityResult(999, Activity.RESULT_CANCELED, new Intent().putExtras(new Bundle()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(details).getNextStartedActivity());
        // The accepted result starts an activity asynchronously, so the test polls for it and only
        // checks that it names a component.
        details.onActivityResult(999, Activity.RESULT_OK, new Intent().putExtras(new Bundle()));
        TestServers.await(() -> (next[0] = shadowOf(details).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
    }

    @Test
    public void playOfAnEventWithAPreviewOpensThePreviewForItsResult() throws Exception {
        StreamDetailsActivity details = openPlayable(102, "Glacier");
        details.findViewById(R.id.details_play).performClick();
        // This start is read straight after the click, with no wait, so the preview branch must
        // start it synchronously, with request code 999.
        ShadowActivity.IntentForResult preview = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(999, preview.requestCode);
        assertEquals(MonoscopicVrActivity.class.getName(), preview.intent.getComponent().getClassName());
        // The preview gets the same asset URL and single viewport that VR mode gets for event 101,
        // but under the preview URL key.
        assertEquals("asset:///videos/default.m3u8", preview.intent.getStringExtra("playback_preview_url"));
        assertEquals(1, preview.intent.getParcelableArrayListExtra("viewport_data").size());
    }
}
