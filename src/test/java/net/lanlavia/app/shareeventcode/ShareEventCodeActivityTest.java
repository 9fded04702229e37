/*
 * Checks the share-code screen from launch to exit. A bare caller starts it through its static
 * helper with a code, and the captured intent builds the screen, which must show that code. Its
 * share button must then fire a mailto SENDTO intent whose text is the formatted share message
 * with the same code. Its exit button must finish the screen.
 */
package net.lanlavia.app.shareeventcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import net.lanlavia.app.R;
import net.lanlavia.app.shareeventcode.impl.ShareEventCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareEventCodeActivityTest {

    @Test
    public void sharesTheCodeByMailAndExits() {
        // A bare activity is the launcher, so the intent that the helper starts can be taken from
        // its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ShareEventCodeActivity.start(caller, "40211");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Activity share = Robolectric.buildActivity(ShareEventCodeActivity.class, intent).setup().get();
        assertEquals("40211", ((TextView) share.findViewById(R.id.shareCodeValue)).getText().toString());

        share.findViewById(R.id.shareEventCodeButton).performClick();
        Intent mail = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // ACTION_SENDTO with bare mailto: data leaves the recipient blank and offers only mail
        // apps.
        assertEquals("mailto:", mail.getDataString());
        assertEquals(share.getString(R.string.live_event_share_code_message, "40211"),
                mail.getStringExtra(Intent.EXTRA_TEXT));

        share.findViewById(R.id.exitButton).performClick();
        // The looper is drained after the exit click so any posted finish has run before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());
    }
}
