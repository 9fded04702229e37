package net.lanlavia.app;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;

import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.details.impl.MonoscopicVrActivity;
import net.lanlavia.app.details.impl.VODEventDetailsActivity;
import net.lanlavia.app.events.impl.EventsFragment;
import net.lanlavia.app.events.ui.SearchWidget;
import net.lanlavia.app.liveeventdetails.impl.LiveEventDetailsActivity;
import net.lanlavia.app.signin.impl.LoginActivity;
import net.lanlavia.playback.format.config.ViewportConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs: the events feed, my events and the favorites with their search. */
@RunWith(RobolectricTestRunner.class)
public class LanlaViaActivityTest extends TestServers.WithCloud {

    private ActivityController<LanlaViaActivity> controller;
    private LanlaViaActivity activity;

    @Before
    public void setUp() throws Exception {
        // setup drives the activity through create, start and resume before each test.
        controller = Robolectric.buildActivity(LanlaViaActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void theFeedShowsItsSectionsLoadsTheNextPageAndOpensAnEvent() throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_streams);
        // The camera row, three titles, two weekly and two featured events, five public ones.
        TestServers.await(() -> list.getAdapter().getItemCount() == 13);

        // Scrolling to the last row makes the feed load its next page, which adds two rows.
        list.scrollToPosition(12);
        settle();
        TestServers.await(() -> list.getAdapter().getItemCount() == 15);

        // A view holder exists only for a laid-out row, so the list scrolls and settles before the
        // click.
        list.scrollToPosition(2);
        settle();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(VODEventDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Harbour Lights Regatta",
                details.<EventData>getParcelableExtra("event_data").getName());
    }

    @Test
    public void myEventsAskToSignInThenListMineAndALiveOneOpensTheLiveEventScreen() throws Exception {
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(1).select();
        settle();
        RecyclerView list = activity.findViewById(R.id.recycler_streams);
        // While signed out, the tab holds a single row carrying the login button.
        TestServers.await(() -> list.getAdapter().getItemCount() == 1);
        settle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.login_button).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestServers.signIn();
        // The tab loads the signed-in list again only after the screen resumes.
        controller.pause().resume();
        // Three events of mine, then the cloud footer.
        TestServers.await(() -> list.getAdapter().getItemCount() == 4);
        settle();

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The live screen is started after an asynchronous step, so the test waits for it.
        TestServers.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveEventDetailsActivity.class.getName(), live.getComponent().getClassName());
    }

    /**
     * The favorites queries name their Realm fields through NativeConfig, whose values stay
     * hidden: with the placeholders the store refuses each query, and the screen takes the code's
     * path for a failed load (the progress goes, nothing is listed), for the list and the search.
     */
    @Test
    public void favoritesLoadAndSearchThroughTheStore() throws Exception {
        SearchWidget search = activity.findViewById(R.id.search_widget);
        assertEquals(View.GONE, search.getVisibility());
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(2).select();
        settle();
        assertEquals(View.VISIBLE, search.getVisibility());

        View progress = activity.findViewById(R.id.events_progress_bar);
        RecyclerView list = activity.findViewById(R.id.recycler_streams);
        TestServers.await(() -> progress.getVisibility() == View.GONE);
        // A failed load sets no adapter on the list.
        assertNull(list.getAdapter());

        search.setQuery("reef", false);
        // A new query shows the progress at once, before the store answers.
        assertEquals(View.VISIBLE, progress.getVisibility());
        TestServers.await(() -> progress.getVisibility() == View.GONE);
        assertNull(list.getAdapter());
    }

    @Test
    public void theFeedsLoadErrorShowsItsMessage() throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_streams);
        TestServers.await(() -> list.getAdapter().getItemCount() == 13);
        HttpServer failing = TestServers.pointAppAtFailingServer();
        try {
            // Pull to refresh, against a server that answers HTTP 500.
            feed().onRefresh();
            String message = activity.getString(R.string.internet_connection_not_available);
            TestServers.await(() -> shown(message));
        } finally {
            failing.stop(0);
            // The message stays until dismissed: closing the screen hides it, so that the
            // snackbars' shared manager shows the next test's.
            controller.pause().stop().destroy();
            settle();
        }
    }

    @Test
    public void aBuyRefusedForTooFewCreditsShowsItsMessageWhoseRetryBuysAgain() throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_streams);
        TestServers.await(() -> list.getAdapter().getItemCount() == 13);
        TestServers.signIn();
        String message = activity.getString(R.string.purchase_failed);
        // What the feed's presenter shows when the cloud refuses a buy (BuyEventTest).
        feed().showPurchaseError(102);
        TestServers.await(() -> shown(message));
        ViewGroup root = activity.findViewById(R.id.snackbar_action);
        // The current snackbar is kept so that the wait below can tell a new one from it.
        View first = root.getChildAt(root.getChildCount() - 1);

        // Retry buys event 102 again: 500 credits with 120, refused, and the message comes back.
        first.findViewById(R.id.snackbar_action).performClick();
        // The retry brings up a new snackbar with the same text, so a wait on the text alone would
        // pass at once.
        TestServers.await(() -> shown(message) && root.getChildAt(root.getChildCount() - 1) != first);
        // The refused buy leaves the credits unchanged.
        assertEquals(120, cloud.credits("vera@orbitcast.example"));
    }

    @Test
    public void anAcceptedPreviewOfTheFeedOpensVrModeWithItsViewports() throws Exception {
        ArrayList<ViewportConfig> viewports = new ArrayList<>();
        viewports.add(new ViewportConfig().setMasterPlaylist("harbour/master.m3u8"));
        // What the feed's presenter hands the list when an event's stream has a preview.
        feed().watchEvent(101, viewports, "glacier/preview.m3u8", true);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The preview is started for a result with this request code, which receiveResult below
        // hands back.
        assertEquals(999, started.requestCode);
        assertEquals(MonoscopicVrActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The preview's Stereo button hands the result back to this screen.
        MonoscopicVrActivity preview =
                Robolectric.buildActivity(MonoscopicVrActivity.class, started.intent).setup().get();
        preview.findViewById(R.id.stereo_mode).performClick();
        settle();
        // The preview's result is delivered to this screen by hand.
        shadowOf(activity).receiveResult(started.intent, shadowOf(preview).getResultCode(),
                shadowOf(preview).getResultIntent());
        Intent[] vr = new Intent[1];
        // The array lets the lambda keep the intent it found, because VR mode may start only after
        // further looper work.
        TestServers.await(() -> (vr[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("harbour/master.m3u8", vr[0].getStringExtra("video_path"));
        assertEquals(1, vr[0].getParcelableArrayListExtra("viewport_data").size());
    }

    private EventsFragment feed() {
        return (EventsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** Lets the clock run a little (the messages are posted delayed); is message the newest snackbar? */
    private boolean shown(String message) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return message.equals(TestServers.snackbarText(activity));
    }

    /** Runs the main looper's due and delayed work: fragment changes, layout, posted messages. */
    private static void settle() {
        // Two seconds of clock covers the posted and delayed work these tests wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
