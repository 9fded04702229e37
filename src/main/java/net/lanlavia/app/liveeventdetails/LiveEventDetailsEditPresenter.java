/*
 * Contract for saving an edited event title and description, then releasing the presenter.
 */
package net.lanlavia.app.liveeventdetails;

public interface LiveEventDetailsEditPresenter {
    void updateEventDetails(final String title, final String description);
    void destroy();
}
