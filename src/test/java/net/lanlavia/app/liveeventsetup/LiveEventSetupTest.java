/*
 * Drives the live event setup activity under Robolectric against the test cloud: a title step,
 * then a thumbnail choice, then creation. Each test builds the activity from the intent that
 * LiveEventDetailsSetupActivity's startActivity makes for the seeded camera. enterTitle presses
 * Continue and idles the looper, after which the thumbnail buttons exist. Success is detected by
 * awaitDetailsOpened, which checks the details screen launched and hands back its event for checks
 * against the cloud's record. Failures are detected by the snackbar text and by no activity being
 * started.
 */
package net.lanlavia.app.liveeventsetup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Base64;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.liveeventdetails.impl.LiveEventDetailsActivity;
import net.lanlavia.app.liveeventsetup.impl.LiveEventDetailsSetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveEventSetupTest extends TestServers.WithCloud {

    private static final String CAMERA_ID = TestServers.CAMERA_ID;

    private final LanlaViaApp app = (LanlaViaApp) RuntimeEnvironment.getApplication();

    @Test
    public void autoThumbnailCreatesTheEventAndOpensItsDetails() throws Exception {
        TestServers.signIn();
        Activity setup = startSetup();
        // The surrounding spaces must be trimmed away; the name is expected without them.
        enterTitle(setup, "  Rooftop Sunrise  ");
        setup.findViewById(R.id.autoThumbnailButton).performClick();

        EventData created = awaitDetailsOpened(setup);
        assertEquals("Rooftop Sunrise", created.getName());
        assertEquals(CAMERA_ID, created.getCameraList().get(0).getId());
        // A new event starts off air.
        assertEquals("OFF_AIR", created.getState());
        JsonObject kept = cloud.event(created.getId());
        // The cloud records the signed-in account as owner.
        assertEquals("vera@orbitcast.example", kept.get("_owner").getAsString());
        // The auto option sends no image, so the record has no image field.
        assertFalse(kept.has("_image"));
    }

    @Test
    public void leavingWhileTheEventIsCreatedOpensNothingFromTheClosedScreen() throws Exception {
        TestServers.signIn();
        // The controller is kept so the screen can be destroyed while the request is still
        // pending.
        ActivityController<LiveEventDetailsSetupActivity> screen = Robolectric.buildActivity(
                LiveEventDetailsSetupActivity.class, startIntent()).setup();
        Activity setup = screen.get();
        enterTitle(setup, "Rooftop Sunrise");
        setup.findViewById(R.id.autoThumbnailButton).performClick();
        // 307 is the first id after the seeded events. The screen closes before the details open.
        TestServers.await(() -> cloud.event(307) != null);
        screen.pause().stop().destroy();

        // The real sleep lets the response arrive off the main thread; the two looper seconds
        // cover the one-second delay before details would open, and dispose should have dropped
        // the result.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(setup).getNextStartedActivity());
    }

    @Test
    public void customThumbnailIsSentAsBase64() throws Exception {
        TestServers.signIn();
        Activity setup = startSetup();
        enterTitle(setup, "Harbour Night");
        setup.findViewById(R.id.customThumbnailButton).performClick();

        // The custom button starts a picker for a result; the plain get that follows consumes the
        // same launch, so awaitDetailsOpened's peek sees only the details intent.
        ShadowActivity.IntentForResult pick = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(setup).getNextStartedActivity();
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumb.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 16 by 9 PNG gives a small, non-empty file to return as the picked image.
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker with the file's URI, as a user's choice would.
        shadowOf(setup).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        EventData created = awaitDetailsOpened(setup);
        // The cloud keeps the image as Base64, so it must decode to at least one byte.
        byte[] sent = Base64.getDecoder().decode(cloud.event(created.getId()).get("_image").getAsString());
        assertTrue(sent.length > 0);
    }

    @Test
    public void aTooShortTitleStaysOnTheTitleStep() throws Exception {
        Activity setup = startSetup();
        // "" and "  ab  " both fail: after trimming, "ab" has two characters, below the minimum,
        // and the missing thumbnail button shows the step never changed.
        for (String title : new String[] {"", "  ab  "}) {
            enterTitle(setup, title);
            assertNull(setup.findViewById(R.id.autoThumbnailButton));
            assertEquals(setup.getString(R.string.error_event_title_min_size), snackbarText(setup));
        }
    }

    @Test
    public void aRefusedCreationShowsTheErrorAndStays() throws Exception {
        // Nobody is signed in: the cloud refuses to create the event.
        Activity setup = startSetup();
        enterTitle(setup, "Harbour Night");
        setup.findViewById(R.id.autoThumbnailButton).performClick();

        // The refusal comes back asynchronously, so the snackbar is awaited.
        TestServers.await(() -> setup.getString(R.string.live_event_creation_failed).equals(snackbarText(setup)));
        assertNull(shadowOf(setup).getNextStartedActivity());
    }

    private Activity startSetup() {
        return Robolectric.buildActivity(LiveEventDetailsSetupActivity.class, startIntent()).setup().get();
    }

    private static Intent startIntent() {
        // The camera's web control starts the setup.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // startActivity sits on the Kotlin companion object, hence the Companion access from Java.
        LiveEventDetailsSetupActivity.Companion.startActivity(caller, CAMERA_ID);
        return shadowOf(caller).getNextStartedActivity();
    }

    private static void enterTitle(Activity setup, String title) {
        ((EditText) setup.findViewById(R.id.eventTitleEditText)).setText(title);
        setup.findViewById(R.id.add_title_continue_button).performClick();
        // Runs the posted switch to the thumbnail step, or the snackbar, before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The event handed to the details screen, which opens a second after the event is created. */
    private static EventData awaitDetailsOpened(Activity setup) throws Exception {
        TestServers.await(() -> {
            // Steps the clock 200 ms per check, so the one-second delay passes after a few
            // retries.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(setup).peekNextStartedActivity() != null;
        });
        Intent details = shadowOf(setup).getNextStartedActivity();
        assertEquals(LiveEventDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The setup finishes as it opens the details.
        assertTrue(setup.isFinishing());
        EventData event = details.getParcelableExtra("event_data");
        assertNotNull(event);
        return event;
    }

    private static String snackbarText(Activity activity) {
        // Null when no snackbar is on screen.
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
