/*
 * Drives the events list adapter directly, with the test as the row callback, and checks which row
 * type each state yields and which callback a tapped button reaches. The adapter asks the callback
 * whether the user is signed in when its data is updated, so the test sets loggedIn before each
 * update. Rows are built and bound the way RecyclerView would build them, then clicked. Each
 * screen request is appended to one list so a single ordered check covers them all.
 */
package net.lanlavia.app.events.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lanlavia.app.R;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.events.impl.viewholders.EventBaseViewHolder;
import net.lanlavia.app.home.impl.HomeTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The rows of the events list and what their taps ask of the screen. */
@RunWith(RobolectricTestRunner.class)
public class EventsAdapterTest implements EventBaseViewHolder.Callback {

    /**
     * Screen requests from tapped rows, in tap order.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * Given to the adapter through isUserLoggedIn; false until a test sets it.
     */
    private boolean loggedIn;
    private EventData shown;
    /**
     * The adapter holds this test as its callback, so the taps below land in the overrides at the
     * end.
     */
    private final EventsAdapter adapter = new EventsAdapter(this);

    @Test
    public void myEventsWithoutEventsAskToSignInOrToGetACamera() {
        // When signed out, an empty my-events list yields a single sign-in row at position 0.
        adapter.updateEventViewData(Collections.emptyList(), HomeTab.MY_EVENTS);
        View row = bindRow(0);
        assertEquals(EventItem.EventItemType.LOGIN_NEEDED.ordinal(), adapter.getItemViewType(0));
        row.findViewById(R.id.login_button).performClick();
        row.findViewById(R.id.signup_button).performClick();

        loggedIn = true;
        // A null list is accepted. Once signed in, it gives the empty my-events row in place of
        // the sign-in row.
        adapter.updateEventViewData(null, HomeTab.MY_EVENTS);
        assertEquals(EventItem.EventItemType.MY_EVENT_EMPTY.ordinal(), adapter.getItemViewType(0));
        bindRow(0).findViewById(R.id.buyButton).performClick();

        assertEquals(List.of("login", "signup", "buy"), asked);
        // The feed shows nothing for an empty list.
        adapter.updateEventViewData(Collections.emptyList(), HomeTab.FEED);
        // Unlike my events, the feed adds no placeholder row, so the count is zero.
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void theLoadMoreProgressRowIsReportedWhereItLands() {
        // Starts at a position no insert can report, so an unchanged value would show that no
        // insert was announced.
        int[] inserted = {-2};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
            }
        });
        adapter.updateEventViewData(Collections.emptyList(), HomeTab.MY_EVENTS);
        // The list already holds the one sign-in row at 0, so the progress row lands at 1 and is
        // announced there.
        adapter.addLoadingMoreProgress();
        assertEquals(1, inserted[0]);
        assertEquals(EventItem.EventItemType.LOADING_MORE_PROGRESS.ordinal(), adapter.getItemViewType(1));
    }

    /**
     * Creates a holder of the row's own view type inside a throwaway parent, binds the row's data
     * into it and returns its view so its buttons can be clicked.
     */
    private View bindRow(int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        EventBaseViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Override
    public void showLoginScreen() {
        asked.add("login");
    }

    @Override
    public void showSignUpScreen() {
        asked.add("signup");
    }

    @Override
    public void showBuyScreen() {
        asked.add("buy");
    }

    @Override
    public void showEventDetail(EventData eventData) {
        shown = eventData;
    }

    @Override
    public boolean isUserLoggedIn() {
        return loggedIn;
    }

    @Override
    public void cameraCTAClicked() {
    }

    @Override
    public void cloudCTAClicked() {
    }

    @Override
    public void cloudLinkClicked() {
    }

    @Override
    public void dismissCameraCTAClicked() {
    }

    @Override
    public void dismissCloudBannerClicked() {
    }

    /**
     * Both banner checks answer no.
     */
    @Override
    public boolean shouldShowCameraCTA() {
        return false;
    }

    @Override
    public boolean shouldShowCloudCTA() {
        return false;
    }

    @Override
    public void showCameraSetupScreen() {
    }
}
