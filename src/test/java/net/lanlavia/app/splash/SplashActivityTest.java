/*
 * Checks that launching the splash screen finishes it and starts the homepage. The homepage is
 * then built from that same intent, and its toolbar and event-code search button must be visible.
 */
package net.lanlavia.app.splash;

import android.content.Intent;
import android.view.View;

import net.lanlavia.app.R;
import net.lanlavia.app.newhome.HomepageActivity;
import net.lanlavia.app.splash.impl.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashIsRefusedByTheRepackCheckAndOpensTheHomepage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The stand-in of the native library cannot verify this build, so the check refuses.
        assertTrue(splash.isFinishing());
        // The homepage is still started although the check refused, so the test follows that
        // intent onward.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomepageActivity.class.getName(), next.getComponent().getClassName());

        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_main_toolbar).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.searchEventCodeButton).getVisibility());
    }
}
