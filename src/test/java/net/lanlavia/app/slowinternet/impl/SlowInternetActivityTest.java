/*
 * Tests the slow-internet warning that sits between a caller and the mono view. With the stub
 * camera running, the warning stays up. Its hide checkbox writes the show-warning setting through
 * the app's data accessor, and Continue finishes the screen and starts the mono view. With no
 * camera, the screen moves on to the mono view by itself, even after being recreated. Both tests
 * launch it through open, which builds the intent with the screen's own static helper.
 */
package net.lanlavia.app.slowinternet.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import java.util.ArrayList;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.monopanview.impl.EventMonoViewActivity;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.stubs.CameraServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlowInternetActivityTest {

    private CameraServer camera;

    @After
    public void tearDown() {
        // Only the first test starts a camera, so the field is null in the other.
        if (camera != null) {
            camera.stop();
        }
    }

    @Test
    public void whileOnTheCameraTheWarningStaysItsCheckboxStoresTheSettingAndContinueOpensMono()
            throws Exception {
        // The camera is started before the screen opens so the screen's check can reach it.
        camera = TestServers.startCamera(null);
        LanlaViaApp app = (LanlaViaApp) RuntimeEnvironment.getApplication();
        SlowInternetActivity activity = open().get();
        // The camera answers with its name: the warning stays.
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed pause between two looper drains gives the camera's answer time to arrive and be
        // posted. The warning must still be up after both drains.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        assertTrue(app.getDataAccessor().shouldShowSlowInternetWarning());
        ((CheckBox) activity.findViewById(R.id.hideSlowInternetWarning)).setChecked(true);
        // The setting changes as soon as the box is ticked, with no button press.
        assertFalse(app.getDataAccessor().shouldShowSlowInternetWarning());

        activity.findViewById(R.id.continueAnywaysButton).performClick();
        // ButterKnife's debouncing click listener enables clicks again from the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Intent mono = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventMonoViewActivity.class.getName(), mono.getComponent().getClassName());
    }

    @Test
    public void withoutTheCameraItContinuesToTheMonoViewByItselfAlsoWhenRecreated() throws Exception {
        // recreate destroys and rebuilds the screen, so the automatic move to the mono view must
        // survive a configuration change.
        SlowInternetActivity activity = open().recreate().get();
        // Polls until the screen finishes by itself, since nothing here clicks it.
        TestServers.await(activity::isFinishing);
        Intent mono = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventMonoViewActivity.class.getName(), mono.getComponent().getClassName());
    }

    private static ActivityController<SlowInternetActivity> open() {
        ArrayList<ViewportConfig> viewports = new ArrayList<>();
        viewports.add(new ViewportConfig());
        // A bare activity serves as the launcher, so the intent built by startWithOptions can be
        // taken from its shadow.
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        SlowInternetActivity.startWithOptions(player, "Rooftop show", viewports, false, false, true);
        Intent intent = shadowOf(player).getNextStartedActivity();
        return Robolectric.buildActivity(SlowInternetActivity.class, intent).setup();
    }
}
