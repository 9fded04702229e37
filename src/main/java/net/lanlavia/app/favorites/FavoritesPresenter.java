package net.lanlavia.app.favorites;

import net.lanlavia.app.data.model.EventData;

/**
 * Declares base contract for {@link FavoritesView}
 */
public interface FavoritesPresenter {

    /**
     * Reload list of event, which user added to favorites
     *
     * @param eventFilter event name filer
     * @param startPosition list start position
     */
    void loadFavorites(String eventFilter, int startPosition);

    /**
     * Prepares and open event for viewing. Notify view about error
     *
     * @param event event data
     * @see FavoritesView#showSessionExpired()
     * @see FavoritesView#showServerError()
     * @see FavoritesView#showStreamError(EventData)
     * @see FavoritesView#onStreamPrepared(int, java.util.ArrayList, String)
     */
    void openEvent(EventData event);

    /**
     * Process paid event
     *
     * @param event event data
     */
    void purchaseEvent(EventData event);

    /**
     * Allow to stop pending operation
     */
    void dispose();
}
