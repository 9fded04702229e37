/*
 * Callbacks the presenter uses to drive the screen: progress, the result page, or not-found.
 */
package net.lanlavia.app.findevent;

import net.lanlavia.app.data.model.EventData;

public interface FindEventView {

    void openDetailsPage(EventData eventData);

    void showProgressDialog();

    void hideProgressDialog();

    void showNoEventFoundMessage();
}
