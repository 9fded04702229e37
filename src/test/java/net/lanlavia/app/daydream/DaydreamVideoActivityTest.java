package net.lanlavia.app.daydream;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.vr.sdk.controller.Controller;

import net.lanlavia.app.TestServers;
import net.lanlavia.playback.AbstractPlayer;
import net.lanlavia.playback.d.MainScene;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.playback.gallery.Gallery;
import net.lanlavia.sharelib.IntentUtil;

import org.gearvrf.GVRCameraRig;
import org.gearvrf.GVRSceneObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static net.lanlavia.playback.impl.VrVideoActivityTest.awaitPlayer;
import static net.lanlavia.playback.impl.VrVideoActivityTest.frames;
import static net.lanlavia.playback.impl.VrVideoActivityTest.playIntent;
import static net.lanlavia.playback.impl.VrVideoActivityTest.viewport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaydreamVideoActivityTest {

    /**
     * Down and up are 100 ms apart at x 150: equal Y values make a tap, different ones a vertical
     * swipe. The frames let the scene handle the event.
     */
    private static void touch(DaydreamVideoActivity activity, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, fromY, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 150, toY, 0));
        frames(20);
    }

    /** The play intent as it goes out when no VR app is installed to take it. */
    private static Intent fallback(Intent extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent fallback = new Intent(app, DaydreamVideoActivity.class);
        // IntentUtil builds the outgoing intent from this Daydream-category intent; the manifest
        // must resolve the result to DaydreamVideoActivity.
        fallback.addCategory("com.google.intent.category.DAYDREAM");
        Intent intent = IntentUtil.getIntent(app, fallback);
        intent.setAction(extras.getAction());
        intent.putExtras(extras);
        assertEquals(DaydreamVideoActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    @Test
    public void thePlayIntentPlaysBehindTheRepackRefusalAndTheControllerTurnsTheView() throws Exception {
        // playback_pausable is what lets the tap at the end of the test pause the video.
        Intent intent = fallback(playIntent().putExtra("playback_pausable", true));
        DaydreamVideoActivity activity = Robolectric.buildActivity(DaydreamVideoActivity.class, intent).setup().get();
        // The stand-in of the native library cannot verify this build, so the check refuses.
        assertTrue(activity.isFinishing());

        // The player is still created and plays although the activity is finishing.
        AbstractPlayer<?> player = awaitPlayer(activity);
        assertTrue(player.isReady());
        GVRCameraRig rig = activity.getGVRContext().getMainScene().getMainCameraRig();

        // Moving a finger from 0.5 to 0.6 on the touchpad turns the view by 18 degrees.
        Controller controller = ReflectionHelpers.getField(activity, "controller");
        // Each step runs 50 frames, so the controller state is read between the changes.
        controller.isTouching = true;
        controller.touch.x = 0.5f;
        frames(50);
        controller.touch.x = 0.6f;
        frames(50);
        controller.isTouching = false;
        frames(50);
        // A move of 0.1 across the touchpad turns the view by 18 degrees, which is 180 degrees for
        // the full width.
        assertEquals(18f, player.getConfig().getRotation(), 0.01f);
        // The rig's look-at x is the sine of the rotation: sin(18°) is about 0.309.
        assertEquals(Math.sin(Math.toRadians(18)), rig.getLookAt()[0], 0.001);

        // A swipe forward turns it by the touch sensitivity, in radians.
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 250, 300, 0));
        frames(20);
        // The swipe from x 100 to x 250 adds 9 degrees converted to radians, about 0.157, to the
        // 18, giving about 18.157.
        assertEquals(18f + Math.toRadians(9), player.getConfig().getRotation(), 0.01f);

        // The Cardboard trigger (a tap) pauses a pausable video.
        touch(activity, 300, 300);
        assertFalse(player.isReady());
    }

    @Test
    public void theMenuPagesAndATapPlaysTheViewportInView() throws Exception {
        // Widths 100 to 106 tell the viewports apart; 105 marks the one at index 5.
        ViewportConfig[] viewports = new ViewportConfig[7];
        for (int i = 0; i < viewports.length; i++) {
            viewports[i] = viewport().setCuboidWidth(100 + i);
        }
        Intent intent = fallback(playIntent(viewports).putExtra("is_menu_needed", true));
        DaydreamVideoActivity activity = Robolectric.buildActivity(DaydreamVideoActivity.class, intent).setup().get();
        // The extras are read on an io thread; the menu shows once they reach the main looper.
        TestServers.await(() -> activity.getGVRContext().getMainScene() instanceof MainScene);
        // A thousand frames let the menu build before the swipe.
        frames(1000);

        // Seven viewports fill three rows; a swipe down pages to the last row, ahead of the viewer,
        // and the scrollbar to the top of its track.
        touch(activity, 100, 300);
        frames(1000);
        Gallery gallery = ReflectionHelpers.getField(activity.getGVRContext().getMainScene(), "content");
        GVRSceneObject scrollbar = ReflectionHelpers.getField(gallery, "scrollbar");
        // The track's fields are read by reflection, so renaming them in Gallery breaks this test.
        float trackBottom = ReflectionHelpers.getStaticField(Gallery.class, "trackBottom");
        float trackLength = ReflectionHelpers.getStaticField(Gallery.class, "trackLength");
        assertEquals(trackBottom + trackLength, scrollbar.getTransform().getPositionY(), 0.001f);
        // A tap plays the viewport in view, which is index 5 (width 100 + 5).
        touch(activity, 300, 300);

        AbstractPlayer<?> player = awaitPlayer(activity);
        assertEquals(105, player.getConfig().getCuboidWidth());
    }
}
