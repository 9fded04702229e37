/*
 * Drives the preview flow end to end. IntentUtils.openPreviewMode starts an activity for result
 * from a plain caller, and the recorded intent is replayed to build MonoscopicVrActivity. The test
 * then checks the video view's URI, and that the stereo-mode button finishes the screen with
 * RESULT_OK and the very same intent.
 */
package net.lanlavia.app.details;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.vr.sdk.widgets.video.VrVideoView;

import java.util.ArrayList;

import net.lanlavia.app.R;
import net.lanlavia.app.details.impl.MonoscopicVrActivity;
import net.lanlavia.app.utils.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonoscopicVrActivityTest {

    @Test
    public void previewLoadsTheVideoAndStereoModeReturnsOkToTheCaller() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.openPreviewMode(caller, "http://127.0.0.1/preview/master.m3u8", new ArrayList<>(), false, 0);
        // Only the next for-result start is read. Request code 999 is also the code
        // StreamDetailsActivity accepts back in onActivityResult.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(999, started.requestCode);
        Intent intent = started.intent;
        MonoscopicVrActivity activity = Robolectric.buildActivity(MonoscopicVrActivity.class, intent).setup().get();

        VrVideoView video = activity.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The URL passed to openPreviewMode reaches the view's private videoUri field unchanged,
        // read here by reflection.
        assertEquals(Uri.parse("http://127.0.0.1/preview/master.m3u8"), ReflectionHelpers.getField(video, "videoUri"));

        activity.findViewById(R.id.stereo_mode).performClick();
        // ButterKnife's debouncing click listener enables clicks again from the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // assertSame requires the result to be the launching intent object itself, so the caller
        // gets back the extras it sent.
        assertSame(intent, shadowOf(activity).getResultIntent());
    }
}
