package net.lanlavia.app;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;

import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.details.impl.VODEventDetailsActivity;
import net.lanlavia.app.events.ui.SearchWidget;
import net.lanlavia.app.liveeventdetails.impl.LiveEventDetailsActivity;
import net.lanlavia.app.signin.impl.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        controller = Robolectric.buildActivity(LanlaViaActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void theFeedShowsItsSectionsLoadsTheNextPageAndOpensAnEvent() throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_streams);
        // The camera row, three titles, two weekly and two featured events, five public ones.
        TestServers.await(() -> list.getAdapter().getItemCount() == 13);

        list.scrollToPosition(12);
        settle();
        TestServers.await(() -> list.getAdapter().getItemCount() == 15);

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
        TestServers.await(() -> list.getAdapter().getItemCount() == 1);
        settle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.login_button).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestServers.signIn();
        controller.pause().resume();
        // Three events of mine, then the cloud footer.
        TestServers.await(() -> list.getAdapter().getItemCount() == 4);
        settle();

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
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
        assertNull(list.getAdapter());

        search.setQuery("reef", false);
        assertEquals(View.VISIBLE, progress.getVisibility());
        TestServers.await(() -> progress.getVisibility() == View.GONE);
        assertNull(list.getAdapter());
    }

    /** Runs the main looper's due and delayed work: fragment changes, layout, posted messages. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
