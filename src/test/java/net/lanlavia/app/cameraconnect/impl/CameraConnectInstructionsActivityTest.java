/*
 * Drives the camera-connection instructions screen through its pages in Robolectric and checks its
 * final connect button against a stub camera server. The single test moves forward with the next
 * button and clicks connect with no camera running, expecting the failure snackbar and an open
 * screen. It then starts a camera and clicks again, expecting the screen to finish and launch web
 * control on the camera's fixed address. The camera field is shared with tearDown, which stops the
 * server only if the test got far enough to start one.
 */
package net.lanlavia.app.cameraconnect.impl;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import net.lanlavia.app.R;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.cameracontrol.Config;
import net.lanlavia.app.cameracontrol.webcontrol.impl.WebControlActivity;
import net.lanlavia.app.utils.Constants;
import net.lanlavia.stubs.CameraServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraConnectInstructionsActivityTest {

    private CameraServer camera;

    @After
    public void tearDown() {
        if (camera != null) {
            camera.stop();
        }
    }

    @Test
    public void theStepsLeadToTheCameraCheckAndThenToWebControl() throws Exception {
        CameraConnectInstructionsActivity activity = openLastStep();

        // No camera answers: the check fails and the screen stays with its error.
        activity.findViewById(R.id.connect_to_camera).performClick();
        // The expected message is read from the string resource, so the check follows the app's
        // text; contentEquals compares it with the CharSequence the snackbar holds.
        String error = activity.getString(R.string.failed_to_connect);
        TestServers.await(() -> {
            TextView shown = activity.findViewById(R.id.snackbar_text);
            return shown != null && error.contentEquals(shown.getText());
        });
        assertFalse(activity.isFinishing());

        // No cloud stub is passed; this path only needs a camera that answers at the fixed
        // address.
        camera = TestServers.startCamera(null);
        activity.findViewById(R.id.connect_to_camera).performClick();
        // Finishing is the sign that the check passed, so the started intent is read only after
        // it; reading earlier, getNextStartedActivity could still return null.
        TestServers.await(activity::isFinishing);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebControlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://" + Constants.CAMERA_STATIC_IP, web.getStringExtra(Config.APP_URL));
    }

    /**
     * Two clicks on next move the pager from page 0 to 1 and then to 2, the last step, where the
     * connect button exists; the asserts stop the test at the first page change that does not
     * happen.
     */
    private static CameraConnectInstructionsActivity openLastStep() {
        CameraConnectInstructionsActivity activity =
                Robolectric.buildActivity(CameraConnectInstructionsActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.camera_inst_viewpager);
        activity.findViewById(R.id.next_button).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.next_button).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(activity.findViewById(R.id.connect_to_camera));
        return activity;
    }
}
