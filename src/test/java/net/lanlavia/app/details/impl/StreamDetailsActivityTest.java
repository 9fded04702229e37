package net.lanlavia.app.details.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import net.lanlavia.app.R;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.data.model.EventData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stream details (the older screen): refused by the repack check, and running behind it. */
@RunWith(RobolectricTestRunner.class)
public class StreamDetailsActivityTest extends TestServers.WithCloud {

    @Test
    public void theEventIsUpdatedAndPlayableAndAnAcceptedPreviewOpensVrMode() throws Exception {
        Intent intent = new Intent().putExtra("event_data", new EventData().setId(101).setName("Harbour"))
                .putExtra("has_view_transition", false);
        StreamDetailsActivity details =
                Robolectric.buildActivity(StreamDetailsActivity.class, intent).setup().get();
        // The stand-in of the native library cannot verify this build: the check refuses.
        assertTrue(details.isFinishing());

        Button play = details.findViewById(R.id.details_play);
        TestServers.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return play.isEnabled() && details.getString(R.string.text_button_play)
                    .equals(play.getText().toString());
        });
        assertEquals("Harbour", ((TextView) details.findViewById(R.id.details_event_name))
                .getText().toString());

        // Only an accepted result of request 999 goes on to VR mode.
        details.onActivityResult(998, Activity.RESULT_OK, new Intent().putExtras(new Bundle()));
        details.onActivityResult(999, Activity.RESULT_CANCELED, new Intent().putExtras(new Bundle()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(details).getNextStartedActivity());
        details.onActivityResult(999, Activity.RESULT_OK, new Intent().putExtras(new Bundle()));
        Intent[] next = new Intent[1];
        TestServers.await(() -> (next[0] = shadowOf(details).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
    }
}
