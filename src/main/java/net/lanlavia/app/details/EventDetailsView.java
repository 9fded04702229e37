/*
 * Screen-side contract that StreamDetailsActivity implements: the presenter hands it loaded event
 * data and viewports, errors, play-button, refresh, session-expiry and login requests.
 */
package net.lanlavia.app.details;

import java.util.ArrayList;

import net.lanlavia.app.data.model.EventData;
import net.lanlavia.playback.format.config.ViewportConfig;

public interface EventDetailsView {

    void showEventDetails(EventData event, ArrayList<ViewportConfig> viewports);
    void showError(EventDetailsCallback.ErrorType error);
    void showPlayButton();
    void hideRefreshing();
    void showSessionExpired();
    void openLogin();
}
