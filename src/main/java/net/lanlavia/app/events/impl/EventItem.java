/*
 * One row of the events list. Title rows come from the public constructor and carry only a string
 * resource id, with no event data. Every other row carries a type and possibly an EventData, and
 * its title resource is 0.
 */
package net.lanlavia.app.events.impl;

import net.lanlavia.app.data.model.EventData;

public class EventItem {

    private final EventData mEventData;
    private final EventItemType mType;
    private final int mTitleTextRes;

    public EventItem(int typeTitleTextRes) {
        mTitleTextRes = typeTitleTextRes;
        mEventData = null;
        mType = EventItem.EventItemType.EVENT_TYPE_TITLE;
    }

    EventItem(EventItemType type, EventData eventData) {
        mType = type;
        mEventData = eventData;
        mTitleTextRes = 0;
    }

    public EventData getEventData() {
        return mEventData;
    }

    int getTitleRes() {
        return mTitleTextRes;
    }

    public EventItemType getType() {
        return mType;
    }

    public enum EventItemType {

        START_SETUP_CAMERA, LIVE_PLANET_CLOUD_BANNER, EVENT_TYPE_TITLE, FEATURED_EVENT, PUBLIC_EVENT, MY_EVENT, CLOUD_INFO, LOGIN_NEEDED,
        MY_EVENT_EMPTY, LOADING_MORE_PROGRESS;

        /**
         * Cached because values() returns a new array on each call, and fromInt runs for every
         * created view holder.
         */
        private static final EventItemType values[] = values();

        public static EventItemType fromInt(int value) {
            // With the ten constants the valid indexes are 0 to 9, so, for example, 10 or -1
            // throws.
            if (value > -1 && value < values.length) {
                return values[value];
            }
            throw new IllegalArgumentException("Illegal index value " + value + " for enum " + EventItemType.class.getSimpleName());
        }
    }
}
