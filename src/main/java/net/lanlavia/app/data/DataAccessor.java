package net.lanlavia.app.data;

import io.b.c_2;
import io.b.i_2;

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

import okhttp3.aa;

/**
 * Main data API. Most calls are asynchronous and report through the given observer; the getters
 * and setters return cached or stored state directly.
 */
public interface DataAccessor {

    void runCompletableTagged(c_2 observer, String tag);

    void runCompletableByKey(c_2 observer, String key);

    void runCompletableWithParams(c_2 observer, String keyName, String keyValue, String tag);

    void runCompletableFlagged(c_2 observer, String key, boolean value);

    void runCompletable(c_2 observer, String keyAction);

    void fetchEventsPage(i_2<EventsList> observer, int page);

    void fetchUserProfile(i_2<UserData> observer);

    void refreshSession();

    BuildType getBuildType();

    String getDeviceId();

    boolean isOfflineMode();

    boolean isLoggedIn();

    void createEvent(i_2<EventData> observer, String tenantId, ArrayList<String> viewPorts);

    void createEventWithNote(i_2<EventData> observer, String tenantId, ArrayList<String> viewPorts, String note);

    void updateEvent(EventData liveEvent, i_2<EventData> observer);

    void fetchEventsList(i_2<EventsList> observer);

    /**
     * pageNum and pageSize select one page of events that match filterType.
     */
    void fetchFilteredEvents(i_2<EventsList> observer, EventData.FilterType filterType, int pageNum, int pageSize);

    void fetchEventByKey(String key, i_2<EventData> observer);

    void fetchEventById(int eventId, i_2<EventData> observer);

    void publishEvent(EventData eventobj, i_2<EventData> observer);

    void fetchContentItems(i_2<ContentItemHolderList> observer);

    void fetchCameraList(i_2<CameraList> observer);

    void fetchEventsByCamera(long cameraId, String status, i_2<List<EventData>> observer);

    /**
     * Fetches the pages from startingPage to endingPage into one EventsList.
     */
    void fetchEventsPageRange(i_2<EventsList> observer, int startingPage, int endingPage);

    void checkEventStatus(EventData liveEventObj, i_2<Boolean> observer);

    boolean isFirstLaunch();

    /**
     * When this is false, presenters switch on trial mode through setTrialMode(true).
     */
    boolean isAddCameraDoneOnce();

    void setAutoStart(boolean autostart);

    boolean isAutoStart();

    String getAccessToken();

    void setAuthResponse(AuthResponse authResponse);

    AuthResponse getAuthResponse();

    void fetchBroadcasts(i_2<List<BroadcastData>> observer, String eventKey);

    /**
     * Returns the request to send in place of the given one, so callers must use the returned
     * value.
     */
    aa prepareRequest(aa request);

    /**
     * Returns the stored auth response; callers treat a non-empty key as a logged-in user.
     */
    AuthResponse getCachedAuthResponse();

    void sendVoidRequest(String url, i_2<Void> observer);

    void registerUser(String email, String firstName, String lastName, String password, c_2 completeObserver);

    void login(String email, String password, i_2<UserData> updateProfileObserver);

    void setTrialMode(boolean enabled);

    boolean isPremium();

    void buyItem(int itemType, i_2<BuyData> observer);

    e.b_2<BalanceData> fetchBalance(String accessKey, String clientToken);

    void clearSession();

    void fetchBalanceData(i_2<BalanceData> observer);

    void clearCache();

    void setDebugLogging(boolean enabled);

    void setPlaybackRate(float playbackRate);

    float getPlaybackRate();

    void setHeadsetMode(boolean headsetMode);
}
