package net.lanlavia.app.events.impl;

import java.util.Comparator;

import net.lanlavia.app.data.model.EventData;

/**
 * Sorts featured events before the rest, with higher ids first within each group, and nulls last.
 */
public final class EventsComparator implements Comparator<EventData> {

    @Override
    public int compare(EventData left, EventData right) {
        // handle nulls
        if (left == null && right == null) {
            return 0;
        }
        if (left == null) {
            return 1;
        }
        if (right == null) {
            return -1;
        }
        // ordering is : featured events first by id, any non featured events by id
        if (left.getFeatured() && !right.getFeatured()) {
            return -1;
        }
        if (!left.getFeatured() && right.getFeatured()) {
            return 1;
        }
        // Equal ids return 0, so an event compared with itself is treated as
        // equal.
        return left.getId() > right.getId() ? -1 : (left.getId() < right.getId() ? 1 : 0);
    }
}
