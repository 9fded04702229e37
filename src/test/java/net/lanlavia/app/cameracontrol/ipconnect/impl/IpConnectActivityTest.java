/*
 * Checks the manual address screen against a stub camera. A typed address is verified, remembered
 * by the camera data accessor and passed on to web control, while text that is not an address
 * stores nothing and shows the connection error. Each test builds the activity with Robolectric,
 * types into the address field and clicks the start button, then waits either for a started intent
 * or for the snackbar text. tearDown stops the camera only in the test that started one.
 */
package net.lanlavia.app.cameracontrol.ipconnect.impl;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import net.lanlavia.app.LanlaViaApp;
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
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IpConnectActivityTest {

    private CameraServer camera;

    @After
    public void tearDown() {
        if (camera != null) {
            camera.stop();
        }
    }

    @Test
    public void aValidAddressIsCheckedSavedAndOpensWebControl() throws Exception {
        camera = TestServers.startCamera(null);
        IpConnectActivity activity = Robolectric.buildActivity(IpConnectActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_text_ip)).setText(Constants.CAMERA_STATIC_IP);
        activity.findViewById(R.id.button_ip_connect_start).performClick();

        // peekNextStartedActivity looks without consuming, so the following getNextStartedActivity
        // still returns the same intent.
        TestServers.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebControlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://" + Constants.CAMERA_STATIC_IP, web.getStringExtra(Config.APP_URL));
        LanlaViaApp app = (LanlaViaApp) RuntimeEnvironment.getApplication();
        // getLastValidIp reads back the address the screen saved after the successful check.
        assertEquals(Constants.CAMERA_STATIC_IP, app.getCameraDataAccessor().getLastValidIp());

        // The next visit starts from the saved address.
        IpConnectActivity again = Robolectric.buildActivity(IpConnectActivity.class).setup().get();
        assertEquals(Constants.CAMERA_STATIC_IP,
                ((EditText) again.findViewById(R.id.edit_text_ip)).getText().toString());
    }

    @Test
    public void aBadAddressShowsTheConnectionError() throws Exception {
        // No camera is started, so the outcome depends only on how the screen handles the text.
        IpConnectActivity activity = Robolectric.buildActivity(IpConnectActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_text_ip)).setText("not an address");
        activity.findViewById(R.id.button_ip_connect_start).performClick();

        TestServers.await(() -> {
            TextView shown = activity.findViewById(R.id.snackbar_text);
            // The message is compared as a literal rather than through a resource, so a change to
            // its wording breaks this check.
            return shown != null && "Connection error...".contentEquals(shown.getText());
        });
        assertNull(shadowOf(activity).getNextStartedActivity());
        LanlaViaApp app = (LanlaViaApp) RuntimeEnvironment.getApplication();
        // An empty last address shows that the failed attempt stored nothing.
        assertEquals("", app.getCameraDataAccessor().getLastValidIp());
    }
}
