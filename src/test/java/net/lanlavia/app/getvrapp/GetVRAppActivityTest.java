/*
 * Opens the headset app screen under two values of the device manufacturer and checks its
 * description, image and download button. The manufacturer is set before the activity is built, so
 * what the screen shows follows from that value. With the first value, the description, a headset
 * image and a store link appear, and the exit button finishes the activity. With the second, the
 * description is empty and the download button starts nothing.
 */
package net.lanlavia.app.getvrapp;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import net.lanlavia.app.R;
import net.lanlavia.app.getvrapp.impl.GetVRAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetVRAppActivityTest {

    /**
     * Builds the screen from the intent its companion creates, as other screens would open it.
     */
    private static GetVRAppActivity open() {
        Intent intent = GetVRAppActivity.Companion.createIntent(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(GetVRAppActivity.class, intent).setup().get();
    }

    @Test
    public void aSamsungPhoneIsShownTheGearVrAppAndItsStoreLink() {
        ShadowBuild.setManufacturer("samsung");
        GetVRAppActivity activity = open();
        assertEquals(activity.getString(R.string.get_vr_app_oculus_description),
                ((TextView) activity.findViewById(R.id.getVrAppDescription)).getText().toString());
        // The image is matched by the drawable resource it was created from.
        assertEquals(R.drawable.gearvr_headset,
                shadowOf(((ImageView) activity.findViewById(R.id.headsetImage)).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.getVrAppDownloadLpVrAppButton).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The download button opens the store page as a view intent on its address.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://www.oculus.com/experiences/gear-vr/1734895053299764"), store.getData());

        activity.findViewById(R.id.exitButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anIncompatiblePhoneIsShownNoAppAndNoLink() {
        ShadowBuild.setManufacturer("google");
        GetVRAppActivity activity = open();
        // An unsupported device gets an empty description rather than a message.
        assertEquals("", ((TextView) activity.findViewById(R.id.getVrAppDescription)).getText().toString());
        activity.findViewById(R.id.getVrAppDownloadLpVrAppButton).performClick();
        // A tap on download does nothing when no app is offered.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
