/*
 * Walks through the app UI under Robolectric, against the test cloud, from the home toolbar's
 * profile button to the first of the signed-in user's videos. It then checks that video's detail
 * screen: the title, share code and description, a privacy switch that is on but locked, an
 * edit-on-cloud button that opens a browser at the server's base URL, and a play button that
 * starts the mono view with viewport data. Every click that changes fragments is followed by
 * idling the main looper so the transaction runs. Lists fill asynchronously, so each one is
 * awaited and then laid out before its rows are read.
 */
package net.lanlavia.app.newhome.details.mychannel;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import net.lanlavia.app.R;
import net.lanlavia.app.Screens;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.monopanview.impl.EventMonoViewActivity;
import net.lanlavia.app.newhome.HomepageActivity;
import net.lanlavia.playback.format.config.ViewportConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyChannelVideoDetailTest extends TestServers.WithCloud {

    @Test
    public void tappingOneOfMyVideosOpensItsDetailWithTheReadOnlyPrivacyEditOnCloudAndPlay() throws Exception {
        // Signing in before the activity is built makes my channel open with a session, so it
        // shows the video list rather than the signed-out view.
        TestServers.signIn();

        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        home.findViewById(R.id.toolbar_profile_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first child fragment of the shown screen is taken to be the one holding the videos
        // list.
        RecyclerView videos = Screens.shown(home, R.id.home_nav_host_fragment).getChildFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.recycler_view);
        TestServers.await(() -> videos.getAdapter() != null);
        // A RecyclerView has no child rows until it is measured and laid out, so getChildAt(0)
        // would return null without this step.
        layOut(videos);
        videos.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment detail = Screens.shown(home, R.id.home_nav_host_fragment);
        assertTrue(detail instanceof MyChannelVideoDetailFragment);
        RecyclerView rows = detail.getView().findViewById(R.id.recycler_view);
        TestServers.await(() -> rows.getAdapter() != null);
        layOut(rows);

        assertEquals("Orbitcast Launch Party", text(detail.getView(), R.id.detail_pg_toolbar_title));
        assertEquals("61322", text(rows, R.id.share_code));
        assertEquals("The launch of the Orbitcast studio, filmed from the stage.",
                text(rows, R.id.expandable_text));
        SwitchCompat privacy = rows.findViewById(R.id.privacy_setting_switch);
        // Checked but disabled, so the privacy setting is shown without being editable from this
        // screen.
        assertTrue(privacy.isChecked());
        assertFalse(privacy.isEnabled());

        // Edit on cloud: the browser at the server the app talks to.
        View edit = rows.findViewById(R.id.getCloudInfoButton);
        // The button label names the server host, which for the test cloud is the loopback
        // address.
        assertTrue(text(rows, R.id.getCloudInfoButton).contains("127.0.0.1"));
        edit.performClick();
        // The click starts the browser intent at once, so it can be read without waiting.
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(cloud.baseUrl()), browser.getData());

        // Play opens the video in the mono view.
        rows.findViewById(R.id.play_button).performClick();
        // The play intent is polled instead. peek leaves it in the queue, so the following
        // getNextStartedActivity still returns it.
        TestServers.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent mono = shadowOf(home).getNextStartedActivity();
        assertEquals(EventMonoViewActivity.class.getName(), mono.getComponent().getClassName());
        // Reads the master playlist of the first viewport passed in the intent extra.
        assertEquals("asset:///videos/default.m3u8", mono.<ViewportConfig>getParcelableArrayListExtra("viewport_data")
                .get(0).getMasterPlaylist());

        // Back returns to my channel.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The tabs only show on my channel, so seeing them visible shows that back left the detail
        // screen.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabs).getVisibility());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Measures at exactly 1080 by 1920 pixels and lays out from the origin, which makes the
     * RecyclerView create and bind the rows that fit.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
