/*
 * Tests VODEventDetailsActivity against the cloud server from TestServers.WithCloud. open goes
 * through VODEventDetailsActivity.start from a bare activity, as a list screen would, marking the
 * event FINISHED. It then builds the details screen from the intent that start recorded. The test
 * follows the watch click for event 101, which opens the mono view activity, and for event 102,
 * whose failure shows the stream-not-available text and starts nothing.
 */
package net.lanlavia.app.details.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import net.lanlavia.app.R;
import net.lanlavia.app.Screens;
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

/** VOD event details: the event shows, and watch opens the mono view or tells why not. */
@RunWith(RobolectricTestRunner.class)
public class VODEventDetailsActivityTest extends TestServers.WithCloud {

    private VODEventDetailsActivity open(int id, String name) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        VODEventDetailsActivity.start(list, new EventData().setId(id).setName(name).setState("FINISHED"));
        // Taking the intent recorded by start means the screen gets exactly the extras and
        // component that start sets, instead of ones built by hand.
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(VODEventDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void watchOpensTheMonoViewElseShowsTheStreamError() throws Exception {
        VODEventDetailsActivity details = open(101, "Harbour Lights at Dusk");
        assertEquals("Harbour Lights at Dusk",
                ((TextView) details.findViewById(R.id.title)).getText().toString());
        details.findViewById(R.id.details_play).performClick();
        Intent[] next = new Intent[1];
        TestServers.await(() -> (next[0] = shadowOf(details).getNextStartedActivity()) != null);
        // Only the class-name suffix is checked, so the package of the mono view activity is left
        // open.
        assertTrue(next[0].getComponent().getClassName().endsWith("EventMonoViewActivity"));

        // Only a Daydream broadcast: the play button comes back with the code's message.
        VODEventDetailsActivity other = open(102, "Glacier Crossing");
        other.findViewById(R.id.details_play).performClick();
        // The failed attempt is over once the progress indicator is gone and the button is visible
        // again. The extra two seconds of looper time then let the message appear before it is
        // searched for.
        TestServers.await(() -> other.findViewById(R.id.details_play).getVisibility() == View.VISIBLE
                && other.findViewById(R.id.progressIndicator).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(Screens.withText(other.getWindow().getDecorView(),
                other.getString(R.string.stream_not_available_error)));
        // The failed watch must leave no started activity behind.
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
