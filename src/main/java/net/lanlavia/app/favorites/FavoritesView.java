package net.lanlavia.app.favorites;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.data.model.EventData;
import net.lanlavia.playback.format.config.ViewportConfig;

/**
 * Contract for favorites list UI
 *
 * @see FavoritesPresenter
 */
public interface FavoritesView {

    /**
     * Show waiting animation to inform user about loading
     */
    void showLoading();

    /**
     * Stop and hide wait view
     */
    void hideLoading();

    /**
     * Display list of events filtered by search query
     *
     * @param eventsData list of loaded events
     */
    void showFavorites(List<EventData> eventsData);

    /**
     * Notify user about session expired
     */
    void showSessionExpired();

    /**
     * Notify user, that stream opening now
     */
    void showOpeningStream();

    /**
     * Notify user about network absence problems
     */
    void showNetworkError();

    /**
     * Notify user about a server side failure. Called by the presenter for non-401 HTTP errors,
     * generic failures and stream errors.
     */
    void showServerError();

    /**
     * Notify user about stream opening problems
     *
     * @param eventData prepared for opening event data
     */
    void showStreamError(EventData eventData);

    /**
     * Notify caller about prepared stream info
     *
     * @param eventId open event
     * @param viewportConfigs configs for each viewport in list
     * @param videoPreviewUrl video preview url of the stream
     */
    void onStreamPrepared(int eventId, ArrayList<ViewportConfig> viewportConfigs, String videoPreviewUrl);
}
