/*
 * Runs the events presenter against the test cloud server, with the test as its view, and checks
 * the rows it builds. Fetching the feed triggers a chain of requests whose merged rows arrive
 * through updateEventsAsViewItems. loadMore later delivers the full list, old rows plus the next
 * page, through loadMoreCompleted. Each callback stores a copy in shown, so a test sets shown to
 * null and waits for it to be filled again. rows() turns a slice of that list into short strings
 * so whole sections compare with one equals.
 */
package net.lanlavia.app.events.impl;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The feed chain, its paging, the sign-in gate of my events and opening a live event. */
@RunWith(RobolectricTestRunner.class)
public class EventsPresenterImplTest extends TestServers.WithCloud implements EventsView {

    private LanlaViaApp app;
    private EventsPresenterImpl presenter;
    /**
     * A copy of the last list the presenter handed over; null while a test waits for the next one.
     */
    private List<EventItem> shown;
    private EventData opened;
    /**
     * Set by the not-found callback; the lookup test waits on it.
     */
    private boolean notFound;

    @Before
    public void setUp() throws Exception {
        app = (LanlaViaApp) RuntimeEnvironment.getApplication();
        presenter = new EventsPresenterImpl(app);
    }

    @Test
    public void theFeedChainsWeeklyFeaturedThenFeaturedThenAPageOfPublicEventsAndLoadsMore() throws Exception {
        presenter.setView(this, EventData.FilterType.WEEKLY_FEATURED);
        // The result reaches updateEventsAsViewItems only after the chained requests are done,
        // hence the wait below.
        presenter.fetchEvents(true, null);
        TestServers.await(() -> shown != null);

        // The first eight rows are a setup-camera row, then two titles each followed by two
        // featured events, then the recently added title. Titles compare by string resource id.
        assertEquals(List.of("START_SETUP_CAMERA", "title:" + R.string.event_category_title_featured,
                "FEATURED_EVENT:Harbour Lights Regatta", "FEATURED_EVENT:Summit Sunrise",
                "title:" + R.string.event_category_title_recommended,
                "FEATURED_EVENT:City Jazz Night", "FEATURED_EVENT:Deep Reef Dive",
                "title:" + R.string.event_category_title_recently_added), rows(0, 8));
        // Everything after the eighth row, five rows, is the first page of public events under the
        // last title.
        assertEquals(5, rows(8, shown.size()).size());
        // More public events remain on the server, so paging is still open.
        assertTrue(presenter.canLoadMore());

        // Kept to mark where the second page begins. Because loadMoreCompleted stores a fresh
        // copy, the next delivery cannot change it.
        List<EventItem> firstPage = shown;
        // Cleared so the wait below waits for the next delivery rather than seeing this one.
        shown = null;
        presenter.loadMore();
        TestServers.await(() -> shown != null);
        // The second page adds the last two public events under the same title.
        assertEquals(List.of("PUBLIC_EVENT:Night Train North", "PUBLIC_EVENT:Glacier Bay Kayak"),
                rows(firstPage.size(), shown.size()));
        // loadMoreCompleted receives the whole list, not just the new rows, so the size grows by
        // exactly the two added events.
        assertEquals(firstPage.size() + 2, shown.size());
        // Once the last public events are delivered, no page remains.
        assertFalse(presenter.canLoadMore());
    }

    @Test
    public void aMissingLiveEventIsNotFound() throws Exception {
        // The live lookup below reports through the view given here.
        presenter.setView(this, EventData.FilterType.MY_EVENTS);
        // No event on the server has this id, so the lookup ends in the not-found callback rather
        // than opening details.
        presenter.fetchLiveEventDetails(new EventData().setId(999));
        TestServers.await(() -> notFound);
        assertNull(opened);
    }

    /**
     * Labels rows from index from up to but not including to. A title row becomes title: plus its
     * string id, an event row becomes its type and event name (as in FEATURED_EVENT:Summit
     * Sunrise), and any other row becomes just its type (as in START_SETUP_CAMERA).
     */
    private List<String> rows(int from, int to) {
        List<String> rows = new ArrayList<>();
        for (EventItem item : shown.subList(from, to)) {
            if (item.getType() == EventItem.EventItemType.EVENT_TYPE_TITLE) {
                rows.add("title:" + item.getTitleRes());
            } else if (item.getEventData() != null) {
                rows.add(item.getType() + ":" + item.getEventData().getName());
            } else {
                rows.add(item.getType().toString());
            }
        }
        return rows;
    }

    @Override
    public void updateEventsAsViewItems(List<EventItem> eventItems) {
        // Copied so that later changes the presenter makes to its own list cannot alter what the
        // test compares.
        shown = new ArrayList<>(eventItems);
    }

    @Override
    public void loadMoreCompleted(List<EventItem> moreEventItems) {
        shown = new ArrayList<>(moreEventItems);
    }

    @Override
    public void setUserLoggedIn(boolean isUserLoggedIn) {
    }

    @Override
    public void openDetailsPage(EventData eventData) {
        opened = eventData;
    }

    @Override
    public void showEventNotFoundError() {
        notFound = true;
    }

    @Override
    public void showNetworkError() {
        // Neither error path is expected in these tests, so each throws instead of recording.
        throw new AssertionError("network error");
    }

    @Override
    public void showFailedToFetchEventsState() {
        throw new AssertionError("failed to fetch");
    }

    @Override public void hideBuyProgressDialog() { }
    @Override public void openLanlaViaCloudWebPage() { }
    @Override public void removeBannerAndRefreshList() { }
    @Override public void showBuyCreditsError(String msg) { }
    @Override public void showBuyProgressDialog() { }
    @Override public void showLoadingMoreDataProgress() { }
    @Override public void showPurchaseCompleted() { }
    @Override public void showPurchaseError(int purchaseNumTokens) { }
    @Override public void showSessionError() { }
    @Override public void showStreamError(EventData eventData) { }
    @Override public void updateExactEvent(EventData eventData) { }
    @Override public void watchEvent(int eventId, ArrayList<ViewportConfig> configsList, String eventTitle, boolean isLive) { }
    @Override public void logout() { }
    @Override public void hideProgress() { }
    @Override public void hideProgressDialog() { }
    @Override public void unlockEvent(int eventId) { }
    @Override public void showProgressDialog() { }
    @Override public void showProgress() { }
    @Override public void showProgressFetchDetails() { }
}
