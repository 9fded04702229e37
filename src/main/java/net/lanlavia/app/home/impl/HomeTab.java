package net.lanlavia.app.home.impl;

/**
 * The events tabs of the main screen, in tab order; EventsFragment keeps the tab by its ordinal.
 */
public enum HomeTab {

    /**
     * The order is the tab order, so reordering changes what a stored ordinal means.
     */
    FEED, MY_EVENTS;

    /**
     * The index must be 0 or 1. Any other value throws ArrayIndexOutOfBoundsException.
     */
    public static HomeTab fromIndex(int index) {
        return values()[index];
    }
}
