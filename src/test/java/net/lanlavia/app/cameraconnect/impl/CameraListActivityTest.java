/*
 * Covers the camera list screen in two ways: reached from the home toolbar while a camera already
 * answers, and opened directly for a signed-in account whose camera is down. The first test
 * follows the intent the home screen starts into the list and expects the list to finish itself
 * and open web control. The second waits for the cloud's one listed camera and forces a layout so
 * the recycler binds its row. It then starts the camera and moves the main looper forward five
 * seconds so the periodic poll runs. Both servers are fields so tearDown can stop whichever were
 * started, camera before cloud.
 */
package net.lanlavia.app.cameraconnect.impl;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import net.lanlavia.app.R;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.cameracontrol.Config;
import net.lanlavia.app.cameracontrol.webcontrol.impl.WebControlActivity;
import net.lanlavia.app.newhome.HomepageActivity;
import net.lanlavia.app.utils.Constants;
import net.lanlavia.stubs.CameraServer;
import net.lanlavia.stubs.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraListActivityTest {

    private CloudServer cloud;
    private CameraServer camera;

    @After
    public void tearDown() {
        if (camera != null) {
            camera.stop();
        }
        if (cloud != null) {
            cloud.stop();
        }
    }

    @Test
    public void theLiveButtonOpensTheListWhichOpensWebControlWhenTheCameraAnswers() throws Exception {
        cloud = TestServers.startCloud();
        camera = TestServers.startCamera(cloud);
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        home.findViewById(R.id.toolbar_start_streaming_button).performClick();
        // The home screen's own intent is used to build the list activity, so any extras it
        // carries reach the list as they would on a device.
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(CameraListActivity.class.getName(), list.getComponent().getClassName());

        CameraListActivity activity = Robolectric.buildActivity(CameraListActivity.class, list).setup().get();
        // With the camera answering, the list finishes without user input; the test waits for that
        // before it reads the next started intent.
        TestServers.await(activity::isFinishing);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebControlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://" + Constants.CAMERA_STATIC_IP, web.getStringExtra(Config.APP_URL));
    }

    @Test
    public void withoutTheCameraTheAccountsCamerasShowAndThePollMarksTheConnectedOne() throws Exception {
        cloud = TestServers.startCloud();
        // A session is needed for the list to fetch the account's cameras from the cloud stub.
        TestServers.signIn();

        ActivityController<CameraListActivity> controller =
                Robolectric.buildActivity(CameraListActivity.class).setup();
        CameraListActivity activity = controller.get();
        RecyclerView cameras = activity.findViewById(R.id.recycler_view_cameras);
        TestServers.await(() -> cameras.getAdapter().getItemCount() == 1);
        // Lay the list out so its rows bind.
        cameras.measure(0, 0);
        // The 1000 by 1000 bounds give room for the single row; without a layout pass
        // getChildAt(0) has no row to return.
        cameras.layout(0, 0, 1000, 1000);
        View row = cameras.getChildAt(0);
        assertEquals("Studio", ((TextView) row.findViewById(R.id.camera_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.not_connected_state).getVisibility());

        // The camera comes up; the next poll (every five seconds) marks its row connected.
        camera = TestServers.startCamera(cloud);
        // idleFor moves Robolectric's main-looper clock forward five seconds, which runs the
        // delayed poll; the wait below repeats the layout because the row is rebound on a later
        // pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestServers.await(() -> {
            cameras.measure(0, 0);
            cameras.layout(0, 0, 1000, 1000);
            return cameras.getChildAt(0).findViewById(R.id.connected_state).getVisibility() == View.VISIBLE;
        });
        // The list stays open because no camera answered when it started; pause and stop take the
        // activity through onPause and onStop before tearDown stops the servers.
        assertTrue(!activity.isFinishing());
        controller.pause().stop();
    }
}
