/*
 * Callback for a downward scroll that finds the list already at its end.
 */
package net.lanlavia.app.events.ui;

public interface OverscrollListener
{
    void onBottomOverscroll();
}
