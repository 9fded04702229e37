package net.lanlavia.app.liveeventsetup;

import net.lanlavia.app.data.model.EventData;

/**
 * What the live event setup presenter asks of its screen while the event is created.
 */
public interface LiveEventSetupView {
    /**
     * Both bracket the event creation request.
     */
    void showProgress();

    void hideProgress();

    void showError();

    /**
     * Receives the event that was created.
     */
    void onLiveEventCreated(EventData event);
}
