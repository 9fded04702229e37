/*
 * Checks the new homepage's video detail screen, which the nav host shows with the content id as
 * its argument. The first test taps a card on the discover list, checks the detail's texts,
 * follows a related video and goes back twice: once to the first detail and once to discover. The
 * second test opens a detail through the nav controller and presses Play, which starts the mono
 * view with one viewport config built from the video. awaitDetail settles the screens, checks the
 * shown fragment's id argument and waits until its list holds the expected row count.
 */
package net.lanlavia.app.newhome.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.navigation.Navigation;

import net.lanlavia.app.R;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.Screens;
import net.lanlavia.app.monopanview.impl.EventMonoViewActivity;
import net.lanlavia.app.newhome.HomepageActivity;
import net.lanlavia.app.newhome.details.discover.HomeVideoDetailFragment;
import net.lanlavia.app.newhome.discover.HomeDiscoverFragment;
import net.lanlavia.playback.format.config.ViewportConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1400dp-h2400dp")
public class HomeVideoDetailTest extends TestServers.WithCloud {

    @Test
    public void aTapOpensTheDetailWithRelatedVideosWhichOpenTheirOwnAndBackReturns() throws Exception {
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        RecyclerView discover = home.findViewById(R.id.recycler_streams);
        // The discover list gets its adapter once its data loads from the cloud server.
        TestServers.await(() -> discover.getAdapter() != null);
        // Lets pending fragment and layout work finish before views are searched.
        Screens.settle();

        // The first "Cliff Diving Finals" card is in the highlights.
        ((View) Screens.withText(discover, "Cliff Diving Finals").getParent()).performClick();
        // The tapped card opens detail 302, whose list holds seven rows.
        HomeVideoDetailFragment detail = awaitDetail(home, "302", 7);
        // These are all the texts in the detail's view in order: the header, the code, the
        // description, then the related section with each video's duration before its title.
        assertEquals(Arrays.asList("video", "Cliff Diving Finals", "Northern Skies", "Play",
                "Code", "CLF302",
                "The last round of the season, from the platform at twenty-seven metres.",
                "Related", "12:34", "Aurora over the Fjord", "01:02:05", "Rainforest Canopy Walk"),
                Screens.texts(detail.getView()));
        // The home toolbar is hidden while a detail is shown.
        assertEquals(View.GONE, home.findViewById(R.id.home_main_toolbar).getVisibility());

        // A related video opens its own detail; back returns to the first, then to discover.
        RecyclerView rows = detail.getView().findViewById(R.id.recycler_view);
        ((View) Screens.withText(rows, "Aurora over the Fjord").getParent().getParent()).performClick();
        // The related row's text sits two levels inside the clickable row, and tapping it opens
        // detail 301 in place of 302.
        awaitDetail(home, "301", 7);

        // Back pops to the previous detail, whose id argument is 302 again.
        home.onBackPressed();
        Screens.settle();
        assertEquals("302", Screens.shown(home, R.id.home_nav_host_fragment).getArguments()
                .getString(HomeDiscoverFragment.Companion.getHOME_DISCOVER_CONTENT_ID_KEY()));

        home.onBackPressed();
        Screens.settle();
        // A second back returns to discover, which shows the toolbar again, and the activity stays
        // open.
        assertTrue(Screens.shown(home, R.id.home_nav_host_fragment) instanceof HomeDiscoverFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_main_toolbar).getVisibility());
        assertTrue(!home.isFinishing());
    }

    @Test
    public void playOpensTheVideoInTheMonoViewWithItsHeadsetBroadcastSetUpFromItsFirstQuality() throws Exception {
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        Bundle video = new Bundle();
        video.putString(HomeDiscoverFragment.Companion.getHOME_DISCOVER_CONTENT_ID_KEY(), "301");
        // Opens the detail directly with a content id bundle, skipping discover.
        Navigation.findNavController(home, R.id.home_nav_host_fragment).navigate(R.id.homeVideoDetailFragment, video);
        HomeVideoDetailFragment detail = awaitDetail(home, "301", 7);

        Screens.withText(detail.getView(), "Play").performClick();
        // The mono view starts after the play request answers, so the test waits for it.
        TestServers.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent mono = shadowOf(home).getNextStartedActivity();
        assertEquals(EventMonoViewActivity.class.getName(), mono.getComponent().getClassName());
        assertEquals("Aurora over the Fjord", mono.getStringExtra("video_title"));
        // Exactly one viewport config is passed; per the test's name, its values are set up from
        // the video's first quality.
        ArrayList<ViewportConfig> viewports = mono.getParcelableArrayListExtra("viewport_data");
        assertEquals(1, viewports.size());
        ViewportConfig config = viewports.get(0);
        assertEquals("asset:///videos/aurora/master.m3u8", config.getMasterPlaylist());
        assertEquals(4, config.getViewportNum());
        assertEquals(0.25f, config.getOffsetZ(), 0f);
        assertEquals(1.05f, config.getExpansionCoeff(), 1e-6f);
        assertTrue(config.isSmoothStep());
        // The progress bar is hidden again once the mono view has started.
        assertEquals(View.GONE, detail.getView().findViewById(R.id.home_video_detail_progress_bar).getVisibility());
    }

    /** Waits until the nav host shows the detail of id with its rows loaded. */
    private static HomeVideoDetailFragment awaitDetail(HomepageActivity home, String id, int rows)
            throws InterruptedException {
        // Settles first so the navigation has committed and the shown fragment is the new detail.
        Screens.settle();
        HomeVideoDetailFragment detail = (HomeVideoDetailFragment) Screens.shown(home, R.id.home_nav_host_fragment);
        assertEquals(id, detail.getArguments()
                .getString(HomeDiscoverFragment.Companion.getHOME_DISCOVER_CONTENT_ID_KEY()));
        RecyclerView list = detail.getView().findViewById(R.id.recycler_view);
        // Rows load asynchronously, and the count must match exactly, so a partly loaded list
        // keeps the wait going.
        TestServers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        // Settles again so the loaded rows are bound before their texts are read.
        Screens.settle();
        return detail;
    }
}
