/*
 * Contract for the presenter behind an events list. A view and a filter type are attached with
 * setView, and the presenter then fetches events, either cached or not, for an msisdn. It also
 * pages through more results, handles buying and credit purchases, reacts to the cloud and camera
 * banners, and accepts Android activity results through handleActivityResult.
 */
package net.lanlavia.app.events;

import android.app.Activity;
import android.content.Intent;

import net.lanlavia.app.data.model.EventData;

public interface EventsPresenter {

    void buy(int balance);

    void destroy();

    void fetchEvents(boolean cachedEvents, String msisdn);

    void setView(EventsView view, EventData.FilterType type);

    void doLoginCheck();

    boolean canLoadMore();

    void cancel();

    void loadMore();

    void fetchLiveEventDetails(EventData eventData);

    boolean shouldShowCloudCTA();

    void cloudBannerClicked();

    void cloudBannerDismissClicked();

    boolean shouldShowCameraCTA();

    void recordCameraCTAClicked();

    void cameraBannerDismissClicked();

    void buyCredits(Activity activity, String serviceId, int numTokens);

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void fetchEventDetails(EventData eventData);
}
