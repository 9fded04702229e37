/*
 * Runs the presenter's credit purchase against the test cloud server that TestServers.WithCloud
 * provides, with the test itself acting as the events view. Each view callback on the buy path
 * appends a short label to one list, so a single equals checks the whole order of dialogs and
 * results. A purchase completes asynchronously, so each test waits for its last expected label
 * before it compares the list and reads the account's balance back from the server. The purchase
 * dialog test reuses the same recorder through shown().
 */
package net.lanlavia.app.events.impl;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.events.EventsView;
import net.lanlavia.playback.format.config.ViewportConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Buying an event with credits: EventsPresenterImpl.buy, buyItem, and the paths of its answer. */
@RunWith(RobolectricTestRunner.class)
public class BuyEventTest extends TestServers.WithCloud implements EventsView {

    /**
     * The account whose credit balance is read back from the server after each purchase.
     */
    private static final String EMAIL = "vera@orbitcast.example";

    private LanlaViaApp app;
    private EventsPresenterImpl presenter;
    /**
     * The callbacks below append to this list in call order. It is final and only ever cleared,
     * never replaced, so a reader that holds it through shown() keeps seeing new labels.
     */
    private final List<String> shown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = (LanlaViaApp) RuntimeEnvironment.getApplication();
        presenter = new EventsPresenterImpl(app);
        // The presenter reports only to a view it has been given, so this must run before any buy.
        presenter.setView(this, EventData.FilterType.WEEKLY_FEATURED);
    }

    @Test
    public void anEventIsBoughtWithCreditsAndUnlockedAndTooFewCreditsShowTheError() throws Exception {
        // Buying needs a signed-in session on the server.
        TestServers.signIn();
        presenter.buy(101);
        TestServers.await(() -> shown.contains("unlock 101"));
        // Progress opens and closes before the result, and the completion is shown before the
        // event is unlocked.
        assertEquals(List.of("progress", "hide progress", "completed", "unlock 101"), shown);
        // This is the balance after the one purchase; the failing purchase below must leave it
        // unchanged.
        assertEquals(116, cloud.credits(EMAIL));

        // Emptied so the second purchase's labels are compared on their own.
        shown.clear();
        presenter.buy(102);
        TestServers.await(() -> shown.contains("purchase error 102"));
        // The failure path hides the progress and reports the event id, with no completion and no
        // unlock; the test's name gives the cause as too few credits.
        assertEquals(List.of("progress", "hide progress", "purchase error 102"), shown);
        assertEquals(116, cloud.credits(EMAIL));
    }

    @Test
    public void a401ClearsTheSessionAndAsksToSignIn() throws Exception {
        TestServers.signIn();
        // The server no longer knows this session.
        cloud.stop();
        // The restarted server is stored in cloud so later reads reach the running instance, which
        // has no record of the earlier sign-in.
        cloud = TestServers.startCloud();
        presenter.buy(101);
        TestServers.await(() -> shown.contains("session error"));
        // The presenter logs the view out before it shows the session error.
        assertEquals(List.of("progress", "hide progress", "logout", "session error"), shown);
        // The stored access token is emptied too, not only the view told to log out.
        assertTrue(app.getDataAccessor().getAccessToken().isEmpty());
        assertFalse(shown.contains("unlock 101"));
    }

    /**
     * Only the buy path's callbacks record a label; the rest of EventsView is left empty.
     */
    @Override public void showBuyProgressDialog() { shown.add("progress"); }
    @Override public void hideBuyProgressDialog() { shown.add("hide progress"); }
    @Override public void showPurchaseCompleted() { shown.add("completed"); }
    @Override public void unlockEvent(int eventId) { shown.add("unlock " + eventId); }
    @Override public void showPurchaseError(int eventId) { shown.add("purchase error " + eventId); }
    @Override public void logout() { shown.add("logout"); }
    @Override public void showSessionError() { shown.add("session error"); }
    @Override public void showBuyCreditsError(String productId) { shown.add("credits error " + productId); }

    /** What the presenter showed, in order. */
    public List<String> shown() {
        return shown;
    }

    /**
     * EventsView requires these, but they lie outside the buy path, so they record nothing.
     */
    @Override public void loadMoreCompleted(List<EventItem> moreEventItems) { }
    @Override public void openDetailsPage(EventData eventData) { }
    @Override public void openLanlaViaCloudWebPage() { }
    @Override public void removeBannerAndRefreshList() { }
    @Override public void setUserLoggedIn(boolean isUserLoggedIn) { }
    @Override public void showEventNotFoundError() { }
    @Override public void showFailedToFetchEventsState() { }
    @Override public void showLoadingMoreDataProgress() { }
    @Override public void showNetworkError() { }
    @Override public void showStreamError(EventData eventData) { }
    @Override public void updateEventsAsViewItems(List<EventItem> eventItems) { }
    @Override public void updateExactEvent(EventData eventData) { }
    @Override public void watchEvent(int eventId, ArrayList<ViewportConfig> configsList, String eventTitle, boolean isLive) { }
    @Override public void hideProgress() { }
    @Override public void hideProgressDialog() { }
    @Override public void showProgressDialog() { }
    @Override public void showProgress() { }
    @Override public void showProgressFetchDetails() { }
}
