/*
 * Tests my channel inside the home activity against the test cloud. Signed out, it checks the
 * account screens, logs in through LoginActivity and expects the tabs after a resume. Signed in,
 * it checks that the tabs list the user's videos and live streams. It also checks the snackbar
 * shown on a server error and the mapping from pager position to tab type. openMyChannel clicks
 * the profile button and idles the main looper, and the shared helpers then find views, tab lists
 * and snackbars in the resulting screen.
 */
package net.lanlavia.app.newhome.mychannel;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.Screens;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.newhome.HomepageActivity;
import net.lanlavia.app.signin.impl.LoginActivity;
import net.lanlavia.app.signup.impl.SignupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyChannelTest extends TestServers.WithCloud {

    /**
     * The account the login form submits. Success is seen as the app holding user data.
     */
    private static final String EMAIL = "vera@orbitcast.example";
    private static final String PASSWORD = "vera-pass-1";

    private LanlaViaApp app;

    @Before
    public void setUp() throws Exception {
        // The app object exposes getUserData, which the login step polls.
        app = (LanlaViaApp) RuntimeEnvironment.getApplication();
    }

    @Test
    public void signedOutMyChannelOffersTheAccountScreensAndShowsTheTabsOnceSignedIn() throws Exception {
        // The controller is kept so the same activity can later be paused and resumed.
        ActivityController<HomepageActivity> controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        HomepageActivity home = openMyChannel(controller);

        // No session: the sign-in view instead of the tabs, and no home toolbar.
        assertEquals(View.GONE, home.findViewById(R.id.home_main_toolbar).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.not_logged_in_view).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tabs).getVisibility());

        home.findViewById(R.id.signUpButton).performClick();
        // getNextStartedActivity removes the sign-up intent from the queue, so the next call
        // returns the login intent.
        assertEquals(SignupActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.loginButton).performClick();
        Intent loginIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        // LoginActivity is built from the captured intent so it starts with whatever extras home
        // put in it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.edit_text_email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(PASSWORD);
        login.findViewById(R.id.button_login_start).performClick();
        // The login request completes off the main thread. User data being set is the sign of
        // success.
        TestServers.await(() -> app.getUserData() != null);

        // Back on my channel, the login check runs again on resume.
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.not_logged_in_view).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabs).getVisibility());

        // Back returns to discover, which shows the home toolbar again.
        home.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_main_toolbar).getVisibility());
    }

    @Test
    public void signedInTheTabsListMyVideosAndMyLiveStreams() throws Exception {
        TestServers.signIn();
        HomepageActivity home = openMyChannel(Robolectric.buildActivity(HomepageActivity.class).setup());

        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals("Videos", tabs.getTabAt(0).getText().toString());
        assertEquals("Live streams", tabs.getTabAt(1).getText().toString());

        // The videos tab is a VideosFragment and the live tab a MyChannelTabFragment, a subclass
        // of it, so tabList compares exact classes to tell them apart.
        RecyclerView videos = tabList(home, VideosFragment.class);
        RecyclerView live = tabList(home, MyChannelTabFragment.class);
        // Both tab lists load on their own, so the test waits until both adapters are set before
        // laying them out.
        TestServers.await(() -> videos.getAdapter() != null && live.getAdapter() != null);
        layOut(videos);
        layOut(live);

        // The seed's VOD events of this user in the videos tab, its live event in the other.
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals("Orbitcast Launch Party", title(videos, 0));
        assertEquals(1, live.getAdapter().getItemCount());
        assertEquals("Orbitcast Studio Live", title(live, 0));
        // Only live rows show the live indicator, and this is checked on the first laid-out row.
        assertEquals(View.VISIBLE, live.getChildAt(0).findViewById(R.id.live_indicator).getVisibility());
    }

    @Test
    public void aServerErrorOnMyEventsOffersARetry() throws Exception {
        TestServers.signIn();
        // The returned server is stopped in finally, even when the wait times out or the activity
        // throws.
        HttpServer failing = TestServers.pointAppAtFailingServer();
        try {
            HomepageActivity home = openMyChannel(Robolectric.buildActivity(HomepageActivity.class).setup());
            String expected = home.getString(R.string.mychannel_fetch_error);
            // Discover's own request fails too, and its snackbar may come after this one.
            TestServers.await(() -> snackbarShows(home, expected));
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void theTabOfAPagerPositionFollowsTheDeclarationOrder() {
        // Positions 0 and 1 map to the two constants in their declaration order. Position 2 is
        // outside and throws IllegalArgumentException.
        assertEquals(MyChannelTabType.VIDEOS, MyChannelTabType.Companion.fromInt(0));
        assertEquals(MyChannelTabType.LIVESTREAMS, MyChannelTabType.Companion.fromInt(1));
        assertThrows(IllegalArgumentException.class, () -> MyChannelTabType.Companion.fromInt(2));
    }

    private static HomepageActivity openMyChannel(ActivityController<HomepageActivity> controller) {
        HomepageActivity home = controller.get();
        home.findViewById(R.id.toolbar_profile_button).performClick();
        idle();
        return home;
    }

    /** Whether any snackbar shown in the activity's coordinator carries the text. */
    private static boolean snackbarShows(HomepageActivity home, String text) {
        // Checks each direct child of the snackbar container, so a match is found even when
        // several snackbars are stacked or shown in either order.
        ViewGroup root = home.findViewById(R.id.snackbar_action);
        for (int i = 0; i < root.getChildCount(); i++) {
            TextView shown = root.getChildAt(i).findViewById(R.id.snackbar_text);
            // contentEquals compares the characters of any CharSequence, so styled text from
            // getText still matches the plain string.
            if (shown != null && text.contentEquals(shown.getText())) {
                return true;
            }
        }
        return false;
    }

    /** The list of the tab fragment of exactly this class. */
    private static RecyclerView tabList(HomepageActivity home, Class<? extends VideosFragment> tab) {
        Fragment myChannel = Screens.shown(home, R.id.home_nav_host_fragment);
        for (Fragment fragment : myChannel.getChildFragmentManager().getFragments()) {
            // Exact class equality, since the live tab's subclass would also satisfy an instanceof
            // test for VideosFragment.
            if (fragment.getClass() == tab) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        // Fails the test with the simple name of the tab class that was not found among the child
        // fragments.
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    private static String title(RecyclerView list, int row) {
        // The row index is a child index, so it reaches only rows that are laid out, counted from
        // the first visible one.
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void idle() {
        // Runs every task posted to the main looper, including fragment transactions and view
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
