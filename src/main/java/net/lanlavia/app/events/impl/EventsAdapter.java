/*
 * RecyclerView adapter that shows a list of EventItem rows. Each row's type ordinal is its view
 * type: onCreateViewHolder turns that int back into an EventItemType and picks a holder class, and
 * onBindViewHolder fills in event data or a title resource. One callback goes to every holder and
 * is also asked for the sign-in state and for the camera setup row. updateEventViewData,
 * showEmptySection and removeBannerItem only change the list without notifying, so the screen
 * catches up at the next notify call.
 */
package net.lanlavia.app.events.impl;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.events.impl.viewholders.CloudBannerViewHolder;
import net.lanlavia.app.events.impl.viewholders.CloudInfoViewHolder;
import net.lanlavia.app.events.impl.viewholders.EventBaseViewHolder;
import net.lanlavia.app.events.impl.viewholders.EventTypeTitleViewHolder;
import net.lanlavia.app.events.impl.viewholders.EventViewHolder;
import net.lanlavia.app.events.impl.viewholders.LoadMoreProgressViewHolder;
import net.lanlavia.app.events.impl.viewholders.LoginToSeeEventsViewHolder;
import net.lanlavia.app.events.impl.viewholders.MyEventsEmptyViewHolder;
import net.lanlavia.app.events.impl.viewholders.StartCameraSetupViewHolder;
import net.lanlavia.app.home.impl.HomeTab;

public class EventsAdapter extends RecyclerView.Adapter<EventBaseViewHolder> {

    /**
     * Shared by every created holder, and also queried when building the empty and failed-fetch
     * placeholder rows.
     */
    private final EventBaseViewHolder.Callback mCallback;

    /**
     * Not final because updateWithMoreDataLoaded swaps in a new list instead of changing this one.
     */
    private ArrayList<EventItem> eventItems = new ArrayList<>();

    public EventsAdapter(EventBaseViewHolder.Callback callback) {
        mCallback = callback;
    }

    public void updateExactEvent(EventData eventData) {

    }

    /**
     * Get the index of the given event
     *
     * @param event the event to find
     * @return the index of the given event or -1 if not found
     */
    private int findEvent(EventData event) {
        for (int i = 0; i < eventItems.size(); i++) {
            EventItem eventItem = eventItems.get(i);
            if (eventItem != null && eventItem.getEventData() != null && eventItem.getEventData().getId() == event.getId()) {
                return i;
            }
        }
        return -1; // we don't have this event
    }

    @Override
    public int getItemCount() {
        return eventItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal maps back through EventItemType.fromInt in onCreateViewHolder, so the enum
        // order defines the view type ints.
        return eventItems.get(position).getType().ordinal();
    }

    @Override
    public void onBindViewHolder(EventBaseViewHolder holder, int position) {
        holder.onBindViewHolder();
        EventItem eventItem = eventItems.get(position);
        if (holder instanceof EventViewHolder) {
            // An event row without data keeps only what the base bind set.
            if (eventItem.getEventData() != null) {
                ((EventViewHolder) holder).onBindEventData(eventItem.getEventData());
            }
        } else if (holder instanceof EventTypeTitleViewHolder) {
            ((EventTypeTitleViewHolder) holder).onBindTitleRes(eventItem.getTitleRes());
        }
    }

    @Override
    public EventBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Throws IllegalArgumentException for an int outside the enum's range.
        EventItem.EventItemType eventType = EventItem.EventItemType.fromInt(viewType);
        EventBaseViewHolder viewHolder;
        switch (eventType) {
            case LIVE_PLANET_CLOUD_BANNER:
                viewHolder = new CloudBannerViewHolder(parent, mCallback);
                break;
            case EVENT_TYPE_TITLE:
                viewHolder = new EventTypeTitleViewHolder(parent, mCallback);
                break;
            case FEATURED_EVENT:
            case MY_EVENT:
            case PUBLIC_EVENT:
                // The three event kinds share one holder class, which is given the type to tell
                // them apart.
                viewHolder = new EventViewHolder(parent, mCallback, eventType);
                break;
            case CLOUD_INFO:
                viewHolder = new CloudInfoViewHolder(parent, mCallback);
                break;
            case LOGIN_NEEDED:
                viewHolder = new LoginToSeeEventsViewHolder(parent, mCallback);
                break;
            case START_SETUP_CAMERA:
                viewHolder = new StartCameraSetupViewHolder(parent, mCallback);
                break;
            case MY_EVENT_EMPTY:
                viewHolder = new MyEventsEmptyViewHolder(parent, mCallback);
                break;
            case LOADING_MORE_PROGRESS:
                viewHolder = new LoadMoreProgressViewHolder(parent, mCallback);
                break;
            // Each of the ten current constants has its own case, so this branch runs only for a
            // constant that has no case.
            default:
                viewHolder = new EventViewHolder(parent, mCallback);
                break;
        }
        return viewHolder;
    }

    public void clearAllData() {
        eventItems.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty list leaves only the placeholder rows from showEmptySection; no notify call
     * is made here.
     */
    public void updateEventViewData(final List<EventItem> eventItemList, final HomeTab homeTab) {
        eventItems.clear();
        if (eventItemList != null && eventItemList.size() > 0) {
            eventItems.addAll(eventItemList);
        } else {
            showEmptySection(homeTab);
        }
    }

    public void showEmptySection(HomeTab selectedTab) {
        // Only the My Events tab gets a placeholder: signed-in users see the empty row and
        // everyone else the login row, while any other tab stays empty.
        if (selectedTab == HomeTab.MY_EVENTS) {
            if (mCallback.isUserLoggedIn()) {
                eventItems.add(new EventItem(EventItem.EventItemType.MY_EVENT_EMPTY, null));
            } else {
                eventItems.add(new EventItem(EventItem.EventItemType.LOGIN_NEEDED, null));
            }
        }
    }

    public void showFailedEventsFetchedState(HomeTab selectedTab) {
        // On any tab but the feed nothing changes. On the feed the list ends with one camera setup
        // row if the callback asks for it, and is empty otherwise.
        if (selectedTab == HomeTab.FEED) {
            eventItems.clear();
            if (mCallback.shouldShowCameraCTA()) {
                eventItems.add(new EventItem(EventItem.EventItemType.START_SETUP_CAMERA, null));
            }
            notifyDataSetChanged();
        }
    }

    public void removeBannerItem() {
        // Removes the first row whatever its type, so the banner has to sit at index 0; an empty
        // list is left as it is.
        if (eventItems.size() > 0) {
            eventItems.remove(0);
        }
    }

    public void updateWithMoreDataLoaded(final List<EventItem> newEventItems) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter; a
        // null list throws NullPointerException.
        eventItems = new ArrayList<>(newEventItems);
        notifyDataSetChanged();
    }

    /**
     * Rows that depend on the sign-in state are bound again; the data stays as it is.
     */
    public void updateWithLoggedInStateChanged() {
        notifyDataSetChanged();
    }

    public void addLoadingMoreProgress() {
        final int beforeSize = eventItems.size();
        // The progress row goes after the last row, at the old size.
        final int progressItemPosition = beforeSize;
        eventItems.add(new EventItem(EventItem.EventItemType.LOADING_MORE_PROGRESS, null));
        // For example, with 5 rows the progress row lands at index 5, and only that one insertion
        // is announced.
        notifyItemInserted(progressItemPosition);
    }
}
