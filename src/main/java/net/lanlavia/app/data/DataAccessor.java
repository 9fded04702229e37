/*
 * Declares the app's data-layer contract. Server operations on events, cameras, users, broadcasts,
 * balance and purchases hand their results to a passed RxJava Observer or CompletableObserver
 * instead of returning them. Session and settings values are read and written through plain
 * getters and setters. fetchBalance instead returns a Retrofit Call that the caller runs itself,
 * and addAuthHeader takes and returns an OkHttp Request.
 */
package net.lanlavia.app.data;

import io.reactivex.CompletableObserver;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.data.model.AuthResponse;
import net.lanlavia.app.data.model.BalanceData;
import net.lanlavia.app.data.model.BroadcastData;
import net.lanlavia.app.data.model.BuyData;
import net.lanlavia.app.data.model.CameraList;
import net.lanlavia.app.data.model.ContentItemHolderList;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.data.model.EventsList;
import net.lanlavia.app.data.model.UserData;

import okhttp3.Request;
import retrofit2.Call;

public interface DataAccessor {

    /**
     * The CompletableObserver receives only completion or an error, with no result value.
     */
    void completeEvent(CompletableObserver observer, String id);

    void cancelEvent(CompletableObserver observer, String id);

    void updateEventDetails(CompletableObserver observer, String id, String title, String description);

    void setEventPublic(CompletableObserver observer, String id, boolean shouldSetPublic);

    void publishEvent(CompletableObserver observer, String id);

    void fetchRelatedVideos(Observer<EventsList> observer, int eventId);

    void fetchUserProfile(Observer<UserData> observer);

    void refreshSession();

    ApiType getApiType();

    String getServerUrl();

    boolean isGetVrAppEnabled();

    boolean isLoggedIn();

    /**
     * Results reach the observer's onNext as one EventData; thumbnail data is the only difference
     * in createEventWithThumbnail.
     */
    void createEvent(Observer<EventData> observer, String eventName, ArrayList<String> cameraIds);

    void createEventWithThumbnail(Observer<EventData> observer, String eventName, ArrayList<String> cameraIds, String imageData);

    void updateEvent(EventData liveEvent, Observer<EventData> observer);

    void fetchEventsList(Observer<EventsList> observer);

    /**
     * limit and offset select one page of events that match filterType.
     */
    void fetchFilteredEvents(Observer<EventsList> observer, EventData.FilterType filterType, int limit, int offset);

    void fetchEventByKey(String key, Observer<EventData> observer);

    void fetchEventById(int eventId, Observer<EventData> observer);

    void saveFavorite(EventData event, Observer<EventData> observer);

    void fetchContentItems(Observer<ContentItemHolderList> observer);

    /**
     * The web control presenter matches each listed item's id against its cached camera and reads
     * its connection flag to decide whether to authenticate.
     */
    void fetchCameraList(Observer<CameraList> observer);

    void fetchFavorites(long delay, String query, Observer<List<EventData>> observer);

    /**
     * Fetches the recently added events, limit of them from offset on, into one EventsList.
     */
    void fetchRecentlyAdded(Observer<EventsList> observer, int limit, int offset);

    void checkEventStatus(EventData liveEventObj, Observer<Boolean> observer);

    boolean isFirstLaunch();

    /**
     * When this is false, the web control presenter calls setTrialMode(true) on construction.
     */
    boolean isAddCameraDoneOnce();

    void setAutoStart(boolean autostart);

    boolean shouldShowSlowInternetWarning();

    String getAccessToken();

    void setAuthResponse(AuthResponse authResponse);

    AuthResponse getAuthResponse();

    void fetchBroadcasts(Observer<List<BroadcastData>> observer, String eventKey);

    Request addAuthHeader(Request request);

    /**
     * The web control presenter treats a non-empty key on this response as being logged in.
     */
    AuthResponse getCachedAuthResponse();

    void sendVoidRequest(String url, Observer<Void> observer);

    void registerUser(String email, String firstName, String lastName, String password, CompletableObserver completeObserver);

    void login(String email, String password, Observer<UserData> updateProfileObserver);

    void setTrialMode(boolean enabled);

    boolean isPremium();

    void buyItem(int itemType, Observer<BuyData> observer);

    /**
     * Returns a Call that has not run yet; the caller must execute or enqueue it to get the
     * balance.
     */
    Call<BalanceData> fetchBalance(String accessKey, String clientToken);

    void clearSession();

    void fetchBalanceData(Observer<BalanceData> observer);

    void clearCache();

    void setShowSlowInternetWarning(boolean show);

    void setPlaybackRate(float playbackRate);

    float getPlaybackRate();

    void setHeadsetMode(boolean headsetMode);
}
