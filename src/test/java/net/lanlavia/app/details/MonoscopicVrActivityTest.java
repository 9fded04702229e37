package net.lanlavia.app.details;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.vr.sdk.widgets.video.VrVideoView;

import net.lanlavia.app.R;
import net.lanlavia.app.details.impl.MonoscopicVrActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonoscopicVrActivityTest {

    @Test
    public void previewLoadsTheVideoAndStereoModeReturnsOkToTheCaller() {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setClassName("net.lanlavia.app", MonoscopicVrActivity.class.getName())
                .putExtra("playback_preview_url", "http://127.0.0.1/preview/master.m3u8");
        MonoscopicVrActivity activity = Robolectric.buildActivity(MonoscopicVrActivity.class, intent).setup().get();

        VrVideoView video = activity.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(Uri.parse("http://127.0.0.1/preview/master.m3u8"), ReflectionHelpers.getField(video, "videoUri"));

        activity.findViewById(R.id.stereo_mode).performClick();
        // ButterKnife's debouncing click listener enables clicks again from the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertSame(intent, shadowOf(activity).getResultIntent());
    }
}
