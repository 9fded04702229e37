/*
 * An event card: the constructor inflates the layout and caches the title, author and live views.
 * onBindViewHolder installs a tap listener, and onBindEventData fills the views and stores the
 * event. The row type fixed at construction chooses how the live badge is decided.
 */
package net.lanlavia.app.events.impl.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.lanlavia.app.R;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.events.impl.EventItem;

/**
 * An event card of the feed or of my events; a tap opens the event.
 */
public class EventViewHolder extends EventBaseViewHolder {

    private final EventItem.EventItemType mEventType;
    private final TextView mTitle;
    private final TextView mAuthor;
    private final TextView mLive;
    private EventData mEventData;

    /**
     * Defaults to PUBLIC_EVENT, so the badge follows the event's live flag.
     */
    public EventViewHolder(ViewGroup parent, Callback callback) {
        this(parent, callback, EventItem.EventItemType.PUBLIC_EVENT);
    }

    public EventViewHolder(ViewGroup parent, Callback callback, EventItem.EventItemType eventType) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_main_item, parent, false), callback);
        mEventType = eventType;
        mTitle = itemView.findViewById(R.id.card_title);
        mAuthor = itemView.findViewById(R.id.card_author);
        mLive = itemView.findViewById(R.id.card_live);
    }

    @Override
    public void onBindViewHolder() {
        // The listener reads mEventData when tapped, not when installed, so a recycled card opens
        // the event bound last, and a tap before any binding does nothing.
        itemView.setOnClickListener(view -> {
            if (mEventData != null) {
                mCallback.showEventDetail(mEventData);
            }
        });
    }

    public void onBindEventData(EventData eventData) {
        mEventData = eventData;
        mTitle.setText(eventData.getName());
        mAuthor.setText(itemView.getContext().getString(R.string.card_provided_by) + " " + eventData.getCompany());
        // My events are marked by their type; feed events by their live flag.
        boolean live = mEventType == EventItem.EventItemType.MY_EVENT
                ? "LIVE".equals(eventData.getType()) : eventData.isLive();
        // For a MY_EVENT whose type is null or any string other than "LIVE", equals gives false;
        // GONE then removes the badge without leaving space.
        mLive.setVisibility(live ? View.VISIBLE : View.GONE);
    }
}
