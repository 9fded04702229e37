/*
 * Covers the home discover screen in three ways. With the cloud up, it checks the section titles
 * in order. With the cloud stopped, it checks for the error message with a retry action. At
 * presenter level, it checks the data carried by the recently added items. The UI tests build
 * HomepageActivity and wait for the list adapter or error text to appear. The presenter test uses
 * RecordingHomepageView, which logs loading calls by name and keeps the items passed to showItems.
 */
package net.lanlavia.app.newhome.discover;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.Screens;
import net.lanlavia.app.newhome.HomepageActivity;
import net.lanlavia.app.newhome.VideoDataObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The large screen qualifiers let the list lay out more rows at once, so the cards of all three
 * sections can be read from its texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1400dp-h2400dp")
public class HomeDiscoverTest extends TestServers.WithCloud {

    @Test
    public void homepageOpensOnDiscoverWithTheHighlightsPopularAndRecentlyAddedSections() throws Exception {
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        // Discover is the first screen the nav host shows, before any navigation.
        assertTrue(Screens.shown(home, R.id.home_nav_host_fragment) instanceof HomeDiscoverFragment);

        RecyclerView list = home.findViewById(R.id.recycler_streams);
        TestServers.await(() -> list.getAdapter() != null);
        Screens.settle();

        // Highlights: the video and live content (the one without a content type shows no card);
        // popular: most viewed first; recently added: newest first, one card each.
        assertEquals(Arrays.asList(
                "Aurora over the Fjord", "Cliff Diving Finals", "LIVE", "City Marathon Live",
                "Popular",
                "Cliff Diving Finals", "Aurora over the Fjord", "Street Food Market", "Rainforest Canopy Walk",
                "Recently added",
                "Studio Rehearsal", "LIVE", "City Marathon Live", "Cliff Diving Finals",
                "Aurora over the Fjord", "Rainforest Canopy Walk", "Street Food Market"),
                titles(list));
        // Once the items are shown, the progress bar is gone and the home toolbar is visible.
        assertEquals(View.GONE, home.findViewById(R.id.home_discover_progress_bar).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_main_toolbar).getVisibility());
    }

    @Test
    public void aFailingServerShowsTheErrorWithRetry() throws Exception {
        // Stopping the cloud before the activity is built makes its first data fetch fail.
        cloud.stop();
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();

        String message = home.getString(R.string.error_data_fetch);
        // The error appears only after the failed request returns, so the test polls the whole
        // window for its text.
        TestServers.await(() -> Screens.withText(home.getWindow().getDecorView(), message) != null);
        assertNotNull(Screens.withText(home.getWindow().getDecorView(), home.getString(R.string.retry)));
        assertEquals(View.GONE, home.findViewById(R.id.home_discover_progress_bar).getVisibility());
    }

    @Test
    public void recentlyAddedRowsCarryTheEventsStreamDataInServerOrder() throws Exception {
        RecordingHomepageView view = new RecordingHomepageView();
        HomeDiscoverPresenterImpl presenter = new HomeDiscoverPresenterImpl(view,
                ((LanlaViaApp) RuntimeEnvironment.getApplication()).getDataAccessor());

        // fetchItems returns before the data arrives, and showItems later sets items, which the
        // await waits for.
        presenter.fetchItems();
        TestServers.await(() -> view.items != null);

        List<VideoDataObject> recents = new ArrayList<>();
        // Keeps only the recently added entries, dropping section headers and the other section
        // types, in list order.
        for (HomepageListItem item : view.items) {
            if (item instanceof RecentlyAddedListItem) {
                recents.add(((RecentlyAddedListItem) item).getVideoObj());
            }
        }
        // Index 1 is the live event and index 2 the stereo video, matching the order of the
        // Recently added section in the UI test: Studio Rehearsal, City Marathon Live, Cliff
        // Diving Finals.
        assertEquals(6, recents.size());
        VideoDataObject live = recents.get(1);
        assertEquals("303", live.getId());
        assertTrue(live.isLive());
        // A live entry carries an empty length. Video lengths are "21:30" below, and "01:02:05"
        // for index 4, which takes an hours field.
        assertEquals("", live.getVideoLength());
        VideoDataObject stereo = recents.get(2);
        assertEquals("302", stereo.getId());
        assertFalse(stereo.isLive());
        assertEquals("21:30", stereo.getVideoLength());
        assertEquals("STEREO_TB", stereo.getVideoType());
        assertEquals("01:02:05", recents.get(4).getVideoLength());
        // showItems is not logged in calls, so this list shows that loading started and ended once
        // and that no error call was made.
        assertEquals(Arrays.asList("showLoading", "hideLoading", "finishLoading"), view.calls);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (String text : Screens.texts(list)) {
            // Drops any text made only of digits and colons, such as "21:30", plus two fixed
            // texts. For example "01:02:05" is dropped, while "LIVE" and section headers stay.
            if (!text.matches("[0-9:]+") && !text.equals("Northern Skies") && !text.equals("Metro Sports")) {
                titles.add(text);
            }
        }
        return titles;
    }

    /**
     * Records the presenter's view calls by name. showItems stores the list itself and is not
     * added to calls.
     */
    private static class RecordingHomepageView implements HomepageView {
        final List<String> calls = new ArrayList<>();
        List<HomepageListItem> items;

        @Override
        public void showLoading() {
            calls.add("showLoading");
        }

        @Override
        public void hideLoading() {
            calls.add("hideLoading");
        }

        @Override
        public void finishLoading() {
            calls.add("finishLoading");
        }

        @Override
        public void showError() {
            calls.add("showError");
        }

        @Override
        public void showDataFetchError() {
            calls.add("showDataFetchError");
        }

        @Override
        public void showItems(List<HomepageListItem> items) {
            this.items = items;
        }
    }
}
