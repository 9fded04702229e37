/*
 * Contract the events screen implements so a presenter can drive it. It shows and hides several
 * progress indicators and dialogs, and reports network, session, stream and purchase errors. It
 * also replaces or extends the list of EventItem rows, and moves on to the details page, the cloud
 * web page or playback.
 */
package net.lanlavia.app.events;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.data.model.BalanceData;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.events.impl.EventItem;
import net.lanlavia.playback.format.config.ViewportConfig;

public interface EventsView {

    /**
     * Callback through which loaded balance data is handed over as a BalanceData object.
     */
    interface BalanceCallback {
        void onBalanceLoaded(BalanceData balance);
    }

    void hideBuyProgressDialog();

    void loadMoreCompleted(final List<EventItem> moreEventItems);

    void openDetailsPage(EventData eventData);

    void openLanlaViaCloudWebPage();

    void removeBannerAndRefreshList();

    void setUserLoggedIn(boolean isUserLoggedIn);

    void showBuyCreditsError(String msg);

    void showBuyProgressDialog();

    void showEventNotFoundError();

    void showFailedToFetchEventsState();

    void showLoadingMoreDataProgress();

    void showNetworkError();

    void showPurchaseCompleted();

    void showPurchaseError(int purchaseNumTokens);

    void showSessionError();

    void showStreamError(EventData eventData);

    void updateEventsAsViewItems(List<EventItem> eventItems);

    void updateExactEvent(EventData eventData);

    /**
     * Starts playback of an event, given its id, title, a live flag and its viewport
     * configurations as an ArrayList.
     */
    void watchEvent(int eventId, ArrayList<ViewportConfig> configsList, String eventTitle, boolean isLive);

    void logout();

    void hideProgress();

    void hideProgressDialog();

    /**
     * Unlock the event.
     *
     * @param eventId The id of the event
     */
    void unlockEvent(int eventId);

    void showProgressDialog();

    void showProgress();

    void showProgressFetchDetails();
}
