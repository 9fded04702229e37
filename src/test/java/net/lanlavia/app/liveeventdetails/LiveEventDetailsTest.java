/*
 * Drives the live event details screen under Robolectric against the cloud server that
 * TestServers.WithCloud provides. setUp signs in, creates an event for the seeded camera through
 * the app's data accessor, and launches the details activity from the intent its own startActivity
 * builds. It then waits until the profile and the first status poll have both arrived. Each test
 * clicks views, runs the main looper, and checks two things: what the screen shows, and the event
 * record the cloud keeps under eventId. The helpers all work on the activity and controller that
 * setUp stores.
 */
package net.lanlavia.app.liveeventdetails;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.Screens;
import net.lanlavia.app.cameracontrol.webcontrol.impl.WebControlActivity;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.data.EventListsTest;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.liveeventdetails.impl.LiveEventDetailsActivity;
import net.lanlavia.app.monopanview.EventMonoViewActivityTest;
import net.lanlavia.app.shareeventcode.impl.ShareEventCodeActivity;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.stubs.CameraServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The details screen of a live event that the setup just created, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LiveEventDetailsTest extends TestServers.WithCloud {

    /**
     * Expected text of the destination row, which appears only after the account profile loads, so
     * setUp uses it as a readiness signal.
     */
    private static final String EMAIL = "vera@orbitcast.example";

    private final LanlaViaApp app = (LanlaViaApp) RuntimeEnvironment.getApplication();
    /**
     * Id the cloud gave the event created in setUp; every server-side check looks the record up by
     * it.
     */
    private int eventId;
    private Activity details;
    /**
     * The controller is kept so a test can drive the lifecycle, as editing does with pause and
     * resume; details is its activity once visible.
     */
    private ActivityController<LiveEventDetailsActivity> screen;

    @Before
    public void setUp() throws Exception {
        // Must come first: without a signed-in account the cloud refuses to create the event, as
        // the setup test's refused-creation case shows.
        TestServers.signIn();
        // Receives the asynchronous create callback; done reports arrival and value holds the
        // returned event.
        EventListsTest.Collect<EventData> created = new EventListsTest.Collect<>();
        app.getDataAccessor().createEvent(created, "Studio Night",
                new ArrayList<>(Collections.singletonList(TestServers.CAMERA_ID)));
        // Without this wait, value would still be empty when its id is read.
        TestServers.await(created::done);
        eventId = created.value.getId();

        // A plain activity is needed only to call startActivity, so the intent it builds, with the
        // event's extras, can be captured and replayed.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LiveEventDetailsActivity.startActivity(caller, created.value);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Only create() has run here, so the event read next is the one from the intent, before
        // resume can start polling.
        screen = Robolectric.buildActivity(LiveEventDetailsActivity.class, intent).create();
        // Kept by reference: the wait below checks identity, not equality, to detect the poll's
        // replacement.
        EventData opened = screen.get().getCurrentEventData();
        details = screen.start().postCreate(null).resume().visible().get();
        // The owner's account is the stream's destination once the profile arrives; the first
        // status poll's answer replaces the event the screen opened with.
        TestServers.await(() -> shows(EMAIL) && screen.get().getCurrentEventData() != opened);
    }

    @Test
    public void showsTheEventItsCameraAndDestination() {
        assertTrue(shows("Studio Night"));
        // The account's seeded camera "Studio", on the network its id names.
        assertEquals("Studio", ((TextView) details.findViewById(R.id.cameraName)).getText().toString());
        assertTrue(shows(details.getString(R.string.live_event_camera_ssid_value, TestServers.CAMERA_HOSTNAME)));
        // A freshly created event is off air, so only the start control is offered.
        assertTrue(visible(R.id.startStreamingButton));
    }

    @Test
    public void startCancelStartAndEndTheStream() throws Exception {
        // click idles the looper, so the button swap is visible at once; the server state changes
        // asynchronously and is awaited.
        click(R.id.startStreamingButton);
        assertTrue(visible(R.id.cancelStreamingButton));
        TestServers.await(() -> "PREPARING".equals(serverState()));

        // Cancelling while preparing must return the server to OFF_AIR, which is what allows the
        // second start.
        click(R.id.cancelStreamingButton);
        assertTrue(visible(R.id.startStreamingButton));
        TestServers.await(() -> "OFF_AIR".equals(serverState()));

        click(R.id.startStreamingButton);
        TestServers.await(() -> "PREPARING".equals(serverState()));
        // The status poll (every 7 s) finds the event on air, with its code.
        TestServers.await(() -> {
            // Each check advances the looper clock by one poll interval, so each retry of the
            // await can run one status poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            return visible(R.id.endStreamingButton);
        });
        assertTrue(visible(R.id.previewButton));
        // The code is read from the server record, which is what the screen must pass on.
        String code = cloud.event(eventId).get("pin_code").getAsString();
        // Going on air opens the share-code screen by itself, before any click.
        Intent shareScreen = shadowOf(details).getNextStartedActivity();
        assertEquals(ShareEventCodeActivity.class.getName(), shareScreen.getComponent().getClassName());
        assertEquals(code, shareScreen.getStringExtra("event_code"));

        // The share-code row mails the code.
        click(R.id.shareButton);
        // The share row asks for a mail app with SENDTO and puts the code in the body text.
        Intent mail = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(code));

        // Preview opens the mono view on the mobile headset broadcast's playlist.
        click(R.id.previewButton);
        // The preview launch is asynchronous: peek waits without consuming, then the get takes the
        // intent.
        TestServers.await(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent mono = shadowOf(details).getNextStartedActivity();
        assertEquals("net.lanlavia.app.monopanview.impl.EventMonoViewActivity",
                mono.getComponent().getClassName());
        ArrayList<ViewportConfig> viewports = mono.getParcelableArrayListExtra("viewport_data");
        // For example, an event with id 307 would give baseUrl followed by live/307/master.m3u8.
        assertEquals(cloud.baseUrl() + "live/" + eventId + "/master.m3u8",
                viewports.get(0).getMasterPlaylist());
        // The cloud serves that playlist while the event is on air: the viewer plays it.
        EventMonoViewActivityTest.awaitLivePlayback(EventMonoViewActivityTest.openMono(mono));

        // Checked before the looper runs: a status poll still in flight may answer STREAMING.
        details.findViewById(R.id.endStreamingButton).performClick();
        assertTrue(visible(R.id.endedButton));
        TestServers.await(() -> "COMPLETED".equals(serverState()));
    }

    @Test
    public void thePrivacySwitchMakesTheEventPublicAndUnlistsIt() throws Exception {
        // Each click toggles the switch; the server's privacy field is awaited because the update
        // request is asynchronous.
        click(R.id.privacy_setting_switch);
        TestServers.await(() -> "PUBLIC".equals(cloud.event(eventId).get("privacy").getAsString()));
        click(R.id.privacy_setting_switch);
        TestServers.await(() -> "PRIVATE".equals(cloud.event(eventId).get("privacy").getAsString()));
    }

    @Test
    public void editingSavesTitleAndDescriptionAndReturns() throws Exception {
        // Edit and Save stand on the toolbar, not in its overflow.
        assertNotNull(Screens.withText(details.getWindow().getDecorView(), "Edit"));
        // Opens the editor; idle runs the posted work that shows it and swaps Edit for Save.
        shadowOf(details).clickMenuItem(R.id.liveEventDetailsEditButton);
        idle();
        assertNotNull(Screens.withText(details.getWindow().getDecorView(), "Save"));
        // Too short a title is refused before any request.
        edit("ab", "");
        // Two characters is below the minimum, so the snackbar appears and the cloud keeps the old
        // title.
        assertEquals(details.getString(R.string.error_event_title_min_size), snackbarText());
        // Typing is kept over a pause.
        screen.pause().resume();
        // The same activity instance survives pause and resume, so the field must still hold the
        // typed text.
        assertEquals("ab", ((EditText) details.findViewById(R.id.eventTitleEditText)).getText().toString());

        edit("Studio Night Live", "From the roof");
        // The editor has closed once the title field has left the view hierarchy.
        TestServers.await(() -> details.findViewById(R.id.eventTitleEditText) == null);
        assertEquals("Studio Night Live", cloud.event(eventId).get("name").getAsString());
        assertEquals("From the roof", cloud.event(eventId).get("description").getAsString());
        assertTrue(shows("Studio Night Live"));

        // Back from the editor returns to the details too.
        shadowOf(details).clickMenuItem(R.id.liveEventDetailsEditButton);
        idle();
        // Back closes only the editor; the details activity stays, with its start control.
        details.onBackPressed();
        idle();
        assertTrue(visible(R.id.startStreamingButton));
    }

    @Test
    public void destinationsInfoOpensTheServerInTheBrowser() {
        // The info control reveals a line naming the streaming server, and the description text
        // below it is clickable.
        click(R.id.infoButton);
        assertTrue(shows("Events are streamed to 127.0.0.1"));
        click(R.id.eventDescriptionsDescription);
        Intent browser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The link opens exactly the cloud's base URL.
        assertEquals(Uri.parse(cloud.baseUrl()), browser.getData());
    }

    @Test
    public void adjustCameraSettingsOpensTheWebControlOnlyWithTheCameraReachable() throws Exception {
        // Not on the camera's network: the app names the network to join.
        click(R.id.adjustCameraSettingsButton);
        // The message names the camera host, which tells the user which network to join.
        TestServers.await(() -> details.getString(R.string.live_event_not_connected_to_cam,
                TestServers.CAMERA_HOSTNAME).equals(snackbarText()));

        // A running camera server makes the camera reachable; it is stopped in finally so it
        // cannot outlive this test.
        CameraServer camera = TestServers.startCamera(cloud);
        try {
            click(R.id.adjustCameraSettingsButton);
            TestServers.await(() -> shadowOf(details).peekNextStartedActivity() != null);
            assertEquals(WebControlActivity.class.getName(),
                    shadowOf(details).getNextStartedActivity().getComponent().getClassName());
            // The details screen finishes as it hands over to the web control.
            assertTrue(details.isFinishing());
        } finally {
            camera.stop();
        }
    }

    /**
     * Reads the lifecycle state the cloud records, such as PREPARING, OFF_AIR or COMPLETED.
     */
    private String serverState() {
        return cloud.event(eventId).get("state").getAsString();
    }

    /**
     * Fills both fields, then presses Save; idle runs whatever the save posts to the main thread.
     */
    private void edit(String title, String description) {
        ((EditText) details.findViewById(R.id.eventTitleEditText)).setText(title);
        ((EditText) details.findViewById(R.id.eventDescriptionEditText)).setText(description);
        shadowOf(details).clickMenuItem(R.id.liveEventDetailsEditSaveButton);
        idle();
    }

    /** Clicks, then runs the main looper, where ButterKnife's debounced listeners re-enable. */
    private void click(int id) {
        details.findViewById(id).performClick();
        idle();
    }

    /**
     * Runs only tasks already due; unlike idleFor, it does not advance the clock, so no poll
     * fires.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean visible(int id) {
        // A view missing from the current layout, as while the editor replaces the details, counts
        // as not visible.
        View view = details.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private String snackbarText() {
        TextView text = details.findViewById(R.id.snackbar_text);
        // Null when no snackbar is on screen.
        return text == null ? null : text.getText().toString();
    }

    private boolean shows(String text) {
        return shows(details.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // isShown needs the view and every ancestor to be visible, so hidden rows never match;
        // containment, not equality, is tested.
        if (view instanceof TextView && view.isShown()
                && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // Depth-first over all children; the first match stops the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
