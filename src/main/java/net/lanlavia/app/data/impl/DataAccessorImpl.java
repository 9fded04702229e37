package net.lanlavia.app.data.impl;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import e.a.a.h;
import e.b_2;
import e.c.f_2;
import e.c.o;
import e.c.p;
import e.n;

import io.b.c_2;
import io.b.g_2;
import io.b.h_2;
import io.b.i_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lanlavia.app.BuildVariant;
import net.lanlavia.app.R;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.ApiType;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.model.AuthResponse;
import net.lanlavia.app.data.model.BalanceData;
import net.lanlavia.app.data.model.BroadcastData;
import net.lanlavia.app.data.model.BuyData;
import net.lanlavia.app.data.model.CameraList;
import net.lanlavia.app.data.model.ContentItemHolderList;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.data.model.EventsList;
import net.lanlavia.app.data.model.StreamData;
import net.lanlavia.app.data.model.UserData;
import net.lanlavia.app.data.orm.DataStore;
import net.lanlavia.app.data.orm.DataStoreImpl;
import net.lanlavia.app.utils.NativeConfig;
import net.lanlavia.app.utils.NativeConfig.EndpointJoiner;
import net.lanlavia.sharelib.LogUtil;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DataAccessorImpl implements DataAccessor {

    private AppDataComponent application;
    private String tag = DataAccessorImpl.class.getSimpleName();
    private ApiService apiService;
    private ApiService plainApiService;
    private SharedPreferences preferences;
    private static final String authorizationHeader = NativeConfig.authorization();

    private DataStore dataStore;

    /**
     * The preferences must be assigned before the services are built. createApiService calls
     * getDeviceId, which reads the stored server URL from them.
     */
    public DataAccessorImpl(Application application) {
        this.application = (AppDataComponent) application;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(application);
        this.apiService = createApiService(true);
        this.plainApiService = createApiService(false);
    }

    /**
     * Adds the authorization header when the outgoing request already carries one, or when an
     * access token is stored. Otherwise the request goes out unchanged.
     */
    private class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            String header = chain.a().a(authorizationHeader);
            Request currentRequest = chain.a();
            Request newRequest = !TextUtils.isEmpty(header) || !getAccessToken().isEmpty() ?
                    addAuthHeader(chain.a()) : currentRequest;
            return chain.a(newRequest);
        }
    }

    /**
     * The authenticated client adds two timeouts and both interceptors. The unauthenticated client
     * has none of these, so token and refresh calls made through it never get an authorization
     * header attached.
     */
    private ApiService createApiService(boolean authenticated) {
        final OkHttpClient.Builder builder = authenticated ? new OkHttpClient.Builder().b(30, TimeUnit.SECONDS).a
                (15, TimeUnit.SECONDS).a(new AuthInterceptor(this)).a(new TokenInterceptor()) :
                new OkHttpClient.Builder();

        // The base URL comes from getDeviceId, so it is fixed when the service is built. A changed
        // server URL only takes effect after refreshSession rebuilds both services.
        final n retrofit = new n.a_2()
                .a(getDeviceId())
                .a(e.b.a.a_2.a())
                .a(h.a())
                .a(builder.a())
                .a();
        return retrofit.a(ApiService.class);
    }

    @Override
    public void sendVoidRequest(String email, final i_2<Void> observer) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV1()).join(NativeConfig.pass()).join(NativeConfig.reset());
        final Map<String, String> requestBody = new HashMap<>();
        requestBody.put(NativeConfig.email(), email);
        apiService.restore(endpointJoiner.joined, requestBody)
                .a(io.b.a.b.a_2.a())
                .b(io.b.h.a_2.b())
                .a(observer);
    }

    @Override
    public void registerUser(String email, String displayName, String password, String
            companyName, final c_2 observer) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV1()).join("companies/");
        final Map<String, String> requestBody = new HashMap<>();
        requestBody.put(NativeConfig.email(), email);
        requestBody.put(NativeConfig.displayName(), displayName);
        requestBody.put(NativeConfig.password(), password);
        requestBody.put("company_name", companyName);

        apiService.signUpPublisher(endpointJoiner.joined, requestBody)
                .a(io.b.a.b.a_2.a())
                .b(io.b.h.a_2.b())
                .a(observer);
    }

    /**
     * Requests a token with the password grant on the plain service. The token is stored before
     * the user is fetched, so the user request already runs with the new token. The returned
     * UserData carries the access key.
     */
    @Override
    public void login(final String email, final String password,
                      final i_2<UserData> observer) {
        final EndpointJoiner tokenEndpoint = new EndpointJoiner().join(NativeConfig.auth()).join
                (NativeConfig.token());
        final EndpointJoiner userDataEndpoint = new EndpointJoiner().join(NativeConfig.api())
                .join(NativeConfig.versionV1()).join(NativeConfig.user());
        final Map<String, String> requestBody = new HashMap<>();
        requestBody.put("username", email);
        requestBody.put(NativeConfig.password(), password);
        requestBody.put("grant_type", "password");
        requestBody.put("client_id", "mobile");

        plainApiService.signIn(tokenEndpoint.joined, requestBody)
                .b(this::setAuthResponse)
                .d(authResponse -> fetchUserAndAttachToken(userDataEndpoint, authResponse))
                .a(io.b.a.b.a_2.a())
                .b(io.b.h.a_2.b())
                .a(observer);
    }

    @Override
    public Request addAuthHeader(Request request) {
        final AuthResponse authResponse = getCachedAuthResponse();
        // getCachedAuthResponse never returns null, so the header is always rebuilt here. If
        // nothing is stored, it is rebuilt from an empty AuthResponse.
        final Request.Builder newRequest = authResponse != null ? request.e().a
                (authorizationHeader).b(authorizationHeader, String.format(NativeConfig.tokenFormat(),
                authResponse.getTokenType(), authResponse.getKey())) : request.e().a(authorizationHeader);
        return newRequest.a();
    }

    private h_2 fetchUserAndAttachToken(EndpointJoiner endpointJoiner, AuthResponse authResponse) throws
            Exception {
        return apiService.user(endpointJoiner.joined).b(userData ->
                attachToken(authResponse, userData));
    }

    private static UserData attachToken(AuthResponse authResponse, UserData userData) throws
            Exception {
        return userData.setToken(authResponse.getKey());
    }

    /**
     * Keeps only broadcasts whose platform is Gear VR, Daydream or viewport, and if any viewport
     * broadcast remains, keeps only viewport ones. Example: a stream with [GEAR_VR, other,
     * VIEWPORT] becomes [GEAR_VR, VIEWPORT] after the first pass and [VIEWPORT] after the second.
     * A stream with [GEAR_VR, DAYDREAM] keeps both. The lists are changed in place through their
     * iterators, so the same EventData comes back with its streams trimmed.
     */
    private static EventData filterStreamBroadcasts(EventData eventData) throws Exception {
        final ArrayList<StreamData> streams = eventData.getStreamData();

        for (StreamData currentStream : streams) {
            boolean hasViewPortOptions = false;
            ArrayList<BroadcastData> currentBroadcasts = currentStream.getBroadcasts();
            Iterator<BroadcastData> iterator = currentBroadcasts.iterator();
            while (iterator.hasNext()) {
                BroadcastData broadcast = iterator.next();

                if (broadcast.getPlatformId().equals(BroadcastData.BROADCAST_PLATFORM_GEAR_VR)
                        || broadcast.getPlatformId().equals(BroadcastData.PLATFORM_DAYDREAM)
                        || broadcast.getPlatformId().equals(BroadcastData.PLATFORM_VIEWPORT)) {

                    // The flag only ever turns on. One viewport broadcast anywhere in the stream
                    // triggers the second pass for the whole stream.
                    hasViewPortOptions |= broadcast.getPlatformId().equals(BroadcastData
                            .PLATFORM_VIEWPORT);

                } else {
                    // Removing through the iterator is what allows deleting while looping. Calling
                    // remove on the list here would break the loop.
                    iterator.remove();
                }
            }
            currentStream.setBroadcasts(currentBroadcasts);

            // When a viewport broadcast exists, keep only viewport broadcasts
            if (hasViewPortOptions) {
                currentBroadcasts = currentStream.getBroadcasts();
                iterator = currentBroadcasts.iterator();

                while (iterator.hasNext()) {
                    final BroadcastData viewPort = iterator.next();
                    if (!viewPort.getPlatformId().equals(BroadcastData.PLATFORM_VIEWPORT)) {
                        iterator.remove();
                    }
                }
            }
            currentStream.setBroadcasts(currentBroadcasts);
        }
        return eventData.setStreamData(streams);
    }

    /**
     * Only the access key is blanked. The refresh token and the stored entry stay, so
     * getRefreshToken can still return a value and isPremium can still be true afterwards.
     */
    @Override
    public void clearSession() {
        final AuthResponse authResponse = readAuthResponse();
        if (authResponse != null) {
            authResponse.setKey("");
            setAuthResponse(authResponse);
        }
    }

    @Override
    public void fetchBroadcasts(final i_2<List<BroadcastData>> observer, final String id) {
        LogUtil.v(tag, "getEventBroadcastData call");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV2()).join(NativeConfig.events()).join(id).join
                ("/broadcasts/");
        apiService.getEventBroadcastList(endpointJoiner.joined).a(io.b.a.b.a_2.a()).b(io.b.h.a_2.b()).a
                (observer);
    }

    @Override
    public b_2<BalanceData> fetchBalance(final String data, final String signature) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().
                join(NativeConfig.api()).
                join(NativeConfig.versionV1()).
                join(NativeConfig.purchase()).
                join(NativeConfig.verify()).
                join(NativeConfig.android());

        final Map<String, String> requestBody = new HashMap<>();
        requestBody.put(NativeConfig.data(), data);
        requestBody.put(NativeConfig.signature(), signature);
        return apiService.verifyBalance(endpointJoiner.joined,
                requestBody);
    }

    @Override
    public void fetchEventsPageRange(final i_2<EventsList> observer, final int limit, final
    int offset) {
        LogUtil.v(tag, "getRecentlyAddedVideosPage call");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api())
                .join(NativeConfig.versionV1()).join("spotlight").join("/recents");

        // limit starts the query string and offset adds to it with "&". Example: limit 20 and
        // offset 0 give ".../recents?limit=20&offset=0".
        if (limit > 0) {
            endpointJoiner.join("?limit=").join(String.valueOf(limit));
        }

        if (offset >= 0) {
            endpointJoiner.join("&offset=").join(String.valueOf(offset));
        }

        apiService.eventsList(endpointJoiner.joined)
                .b(io.b.h.a_2.b())
                .a(observer::onError)
                .a(io.b.a.b.a_2.a())
                .a(observer);
    }

    @Override
    public void fetchContentItems(final i_2<ContentItemHolderList> observer) {
        LogUtil.v(tag, "home highlights items call");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().
                join(NativeConfig.api()).
                join(NativeConfig.versionV1()).
                join("spotlight").
                join("/highlights");

        apiService.contentItemList(endpointJoiner.joined)
                .b(io.b.h.a_2.b())
                .a(observer::onError)
                .a(io.b.a.b.a_2.a())
                .a(observer);

    }

    @Override
    public void fetchEventById(final int eventId, final i_2<EventData> observer) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().
                join(NativeConfig.api()).
                join(NativeConfig.versionV2()).
                join(NativeConfig.events()).
                join(String.valueOf(eventId));

        apiService.eventDetails(endpointJoiner.joined)
                .a(io.b.a.b.a_2.a())
                .b(io.b.h.a_2.b())
                .a(observer);
    }

    @Override
    public void fetchEventByKey(final String key, final i_2<EventData> observer) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().
                join(NativeConfig.api()).
                join(NativeConfig.versionV1()).
                join("shared-events/").
                join(key);

        apiService.eventDetails(endpointJoiner.joined)
                .a(io.b.a.b.a_2.a())
                .b(io.b.h.a_2.b())
                .a(observer);
    }

    @Override
    public void fetchEventsPage(final i_2<EventsList> observer, final int eventId) {
        LogUtil.v(tag, "related videos call");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().
                join(NativeConfig.api()).
                join(NativeConfig.versionV1()).
                join("videos/").
                join(String.valueOf(eventId)).
                join("/related");

        apiService.eventsList(endpointJoiner.joined)
                .b(io.b.h.a_2.b())
                .a(observer::onError)
                .a(io.b.a.b.a_2.a())
                .a(observer);

    }

    @Override
    public void fetchBalanceData(final i_2<BalanceData> observer) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().
                join(NativeConfig.api()).
                join(NativeConfig.versionV1()).
                join(NativeConfig.transaction());

        apiService.balance(endpointJoiner.joined)
                .b(io.b.h.a_2.b())
                .a(io.b.a.b.a_2.a())
                .a(observer);
    }

    @Override
    public void buyItem(final int id, final i_2<BuyData> observer) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().
                join(NativeConfig.api()).
                join(NativeConfig.versionV1()).
                join(NativeConfig.events()).
                join(String.valueOf(id)).
                join(NativeConfig.buy());

        apiService.eventPurchase(endpointJoiner.joined)
                .a(io.b.a.b.a_2.a())
                .b(io.b.h.a_2.b())
                .a(observer);
    }

    @Override
    public void loadFilteredEvents(final i_2<EventsList> observer, final EventData.FilterType
            type, final int limit, final int offset) {
        LogUtil.v(tag, "filterType = " + type);
        // A filter type not listed here produces no callback at all.
        if (type == EventData.FilterType.WEEKLY_FEATURED) {
            loadWeeklyFeaturedEvents(observer);
        } else if (type == EventData.FilterType.FEATURED) {
            loadFeaturedEvents(observer);
        } else if (type == EventData.FilterType.PUBLIC) {

            loadPublicEvents(observer, limit, offset);
        } else if (type == EventData.FilterType.MY_EVENTS) {
            // The null check always passes because of getCachedAuthResponse, so only an empty key
            // decides. With no token, an empty list is delivered instead of calling the server.
            if (getCachedAuthResponse() != null && !TextUtils.isEmpty(getCachedAuthResponse()
                    .getKey())) {
                loadMyEvents(observer, limit, offset);
            } else {
                LogUtil.v(tag, "no auth token...not making my_events call");
                observer.onNext(new EventsList());
            }
        }
    }

    @Override
    public void fetchEventsList(final i_2<EventsList> observer) {
        LogUtil.v(tag, "home popular videos call");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().
                join(NativeConfig.api()).
                join(NativeConfig.versionV1()).
                join("spotlight").
                join("/videos").
                join("/popular");

        apiService.eventsList(endpointJoiner.joined)
                .b(io.b.h.a_2.b())
                .a(observer::onError)
                .a(io.b.a.b.a_2.a())
                .a(observer);
    }

    private void loadMyEvents(final i_2<EventsList> observer, final int limit, final int
            offset) {
        LogUtil.v(tag, "my_events call");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api())
                .join(NativeConfig.versionV2())
                .join(NativeConfig.events())
                .join("my");

        if (limit > 0) {
            endpointJoiner.join("?limit=").join(String.valueOf(limit));
        }

        // Unlike the public and recents lists, an offset of 0 is left out here. Example: limit 10
        // and offset 0 give ".../my?limit=10".
        if (offset > 0) {
            endpointJoiner.join("&offset=").join(String.valueOf(offset));
        }

        apiService.eventsList(endpointJoiner.joined)
                .b(io.b.h.a_2.b())
                .a(observer::onError)
                .a(io.b.a.b.a_2.a())
                .a(observer);
    }

    private void loadFeaturedEvents(final i_2<EventsList> observer) {
        LogUtil.v(tag, "featured events call");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api())
                .join(NativeConfig.versionV2())
                .join(NativeConfig.events())
                .join("featured");

        apiService.eventsList(endpointJoiner.joined)
                .b(io.b.h.a_2.b())
                .a(observer::onError)
                .a(io.b.a.b.a_2.a())
                .a(observer);
    }

    private void loadPublicEvents(final i_2<EventsList> observer, final int limit, final int
            offset) {
        LogUtil.v(tag, "public events call");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV2());

        endpointJoiner.join(NativeConfig.events());


        if (limit > 0) {
            endpointJoiner.join("?limit=").join(String.valueOf(limit));
        }

        // Offset 0 is still appended here, so the first page is sent as "&offset=0".
        if (offset >= 0) {
            endpointJoiner.join("&offset=").join(String.valueOf(offset));
        }

        apiService.eventsList(endpointJoiner.joined)
                .b(io.b.h.a_2.b())
                .a(observer::onError)
                .a(io.b.a.b.a_2.a())
                .a(observer);
    }

    private void loadWeeklyFeaturedEvents(final i_2<EventsList> observer) {
        LogUtil.v(tag, "weekly featured events call");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api())
                .join(NativeConfig.versionV2())
                .join(NativeConfig.events())
                .join("featured?weekly");

        apiService.eventsList(endpointJoiner.joined)
                .b(io.b.h.a_2.b())
                .a(observer::onError)
                .a(io.b.a.b.a_2.a())
                .a(observer);
    }

    @Override
    public void createEvent(final i_2<EventData> observer, final String eventName, final
    ArrayList<String> cameraIdsList) {
        LogUtil.v(tag, "createLiveEvent");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api())
                .join(NativeConfig.versionV2())
                .join(NativeConfig.events());
        final JsonObject postParams = new JsonObject();
        final JsonArray cameraIds = new JsonArray();

        // Camera ids keep their list order. An empty list sends an empty "camera_ids" array.
        for (int i = 0; i < cameraIdsList.size(); i++) {
            cameraIds.add(cameraIdsList.get(i));
        }

        postParams.addProperty("name", eventName);
        postParams.addProperty("type", "LIVE");
        postParams.add("camera_ids", cameraIds);
        apiService.createLiveEvent(endpointJoiner.joined, postParams)
                .b(io.b.h.a_2.b())
                .a(observer::onError)
                .a(io.b.a.b.a_2.a())
                .a(observer);
    }

    @Override
    public void createEventWithNote(final i_2<EventData> observer, final String eventName,
                                    final ArrayList<String> cameraIdsList, final String imageData) {
        LogUtil.v(tag, "createLiveEvent with thumbnail");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api())
                .join(NativeConfig.versionV2())
                .join(NativeConfig.events());
        final JsonObject postParams = new JsonObject();
        final JsonArray cameraIds = new JsonArray();

        for (int i = 0; i < cameraIdsList.size(); i++) {
            cameraIds.add(cameraIdsList.get(i));
        }

        postParams.addProperty("name", eventName);
        postParams.addProperty("type", "LIVE");
        postParams.add("camera_ids", cameraIds);
        postParams.addProperty("image_data", imageData);

        apiService.createLiveEvent(endpointJoiner.joined, postParams)
                .b(io.b.h.a_2.b())
                .a(observer::onError)
                .a(io.b.a.b.a_2.a())
                .a(observer);
    }

    @Override
    public void updateEvent(final EventData initialEvent, final i_2<EventData> observer) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV2()).join(NativeConfig.events()).join(String.valueOf
                        (initialEvent.getId()));
        apiService.eventDetails(endpointJoiner.joined)
                .b(DataAccessorImpl::filterStreamBroadcasts)
                .a(io.b.a.b.a_2.a())
                .b(io.b.h.a_2.b())
                .a(observer);

    }

    @Override
    public void updateEventTitleAndDescription(final c_2 observer, final String id, final String title,
                                               final String description) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV1()).join(NativeConfig.events()).join(id);
        final JsonObject postParams = new JsonObject();

        postParams.addProperty("name", title);
        postParams.addProperty("description", description);
        apiService.updateLiveEventTitleDesc(endpointJoiner.joined, postParams)
                .b(io.b.h.a_2.b())
                .a(observer::onError)
                .a(io.b.a.b.a_2.a())
                .a(observer);
    }

    @Override
    public void runCompletable(final c_2 observer, final String id) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV2()).join(NativeConfig.events()).join(id).join("/publish/");

        apiService.changeLiveEventState(endpointJoiner.joined).a(io.b.a.b.a_2.a()).b(io.b.h.a_2.b()).a
                (observer);
    }

    @Override
    public void runCompletableByKey(final c_2 observer, final String id) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV2()).join(NativeConfig.events()).join(id).join("/cancel/");

        apiService.changeLiveEventState(endpointJoiner.joined).a(io.b.a.b.a_2.a()).b(io.b.h.a_2.b()).a
                (observer);
    }

    @Override
    public void runCompletableTagged(final c_2 observer, final String id) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV2()).join(NativeConfig.events()).join(id).join("/complete/");

        apiService.changeLiveEventState(endpointJoiner.joined).a(io.b.a.b.a_2.a()).b(io.b.h.a_2.b()).a
                (observer);
    }

    @Override
    public void runCompletableFlagged(final c_2 observer, final String id, boolean
            shouldSetPublic) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV2()).join(NativeConfig.events()).join(id).join("/public/");

        if (shouldSetPublic) {
            apiService.setEventPublic(endpointJoiner.joined)
                    .b(io.b.h.a_2.b())
                    .a(observer::onError)
                    .a(io.b.a.b.a_2.a())
                    .a(observer);
        } else {
            apiService.setEventUnlisted(endpointJoiner.joined)
                    .b(io.b.h.a_2.b())
                    .a(observer::onError)
                    .a(io.b.a.b.a_2.a())
                    .a(observer);
        }
    }

    @Override
    public void fetchUserProfile(final i_2<UserData> observer) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV1()).join(NativeConfig.user());

        apiService.user(endpointJoiner.joined)
                .b(io.b.h.a_2.b())
                .a(io.b.a.b.a_2.a())
                .a(observer);
    }

    @Override
    public void fetchCameraList(final i_2<CameraList> observer) {
        LogUtil.v(tag, "getCameraList");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().
                join(NativeConfig.api()).
                join(NativeConfig.versionV1()).
                join("cameras");

        apiService.getCamerasForUser(endpointJoiner.joined)
                .b(io.b.h.a_2.b())
                .a(observer::onError)
                .a(io.b.a.b.a_2.a())
                .a(observer);

    }

    @Override
    public void setAutoStart(boolean firstLaunch) {
        preferences.edit().putBoolean("camera_cta_clicked", firstLaunch).apply();
    }

    @Override
    public void setHeadsetMode(boolean loggedIn) {
        preferences.edit().putBoolean("cloud_cta_clicked", loggedIn).apply();
    }

    @Override
    public void setTrialMode(boolean headsetMode) {
        preferences.edit().putBoolean("add_camera_dome_once", headsetMode).apply();
    }

    @Override
    public void setDebugLogging(boolean debugLogging) {
        preferences.edit().putBoolean("should_show_slow_internet_warning", debugLogging).apply();
    }

    /**
     * The whole response, including the refresh token, is serialized and stored encrypted under
     * the token key. Passing null stores the serialized null.
     */
    @Override
    public void setAuthResponse(AuthResponse authResponse) {
        final Gson gson = new Gson();
        preferences.edit().putString(NativeConfig.token(), NativeConfig.encrypt(gson.toJson
                (authResponse))).apply();
    }

    @Override
    public void setPlaybackRate(float playbackRate) {
        preferences.edit().putFloat(NativeConfig.balance(), playbackRate).apply();
    }

    @Override
    public boolean isAutoStart() {
        return preferences.getBoolean("should_show_slow_internet_warning", true);
    }

    @Override
    public boolean isLoggedIn() {
        return preferences.getBoolean("cloud_cta_clicked", false);
    }

    @Override
    public boolean isAddCameraDoneOnce() {
        return preferences.getBoolean("add_camera_dome_once", false);
    }

    @Override
    public boolean isFirstLaunch() {
        return preferences.getBoolean("camera_cta_clicked", false);
    }

    @Override
    public boolean isOfflineMode() {
        return preferences.getBoolean("should_show_download_vr_app_screen", true);
    }

    /**
     * True whenever any token entry is stored, even one with a blanked key.
     */
    @Override
    public boolean isPremium() {
        return !TextUtils.isEmpty(preferences.getString(NativeConfig.token(), ""));
    }

    /**
     * Get auth response from shared preferences */
    private AuthResponse readAuthResponse() {
        final Gson gson = new Gson();
        final String encrypted = preferences.getString(NativeConfig.token(), "");
        final String key = NativeConfig.decrypt(encrypted);
        AuthResponse authResponse;

        try {
            authResponse = gson.fromJson(key, AuthResponse.class);
        } catch (JsonSyntaxException | IllegalStateException e) {
            // User may have old auth-token format saved to shared preferences
            LogUtil.e(tag, "User might have old access token, clear it");
            clearCache();
            authResponse = null;
        }
        return authResponse;
    }

    /**
     * Returns null without a network call when no refresh token is stored. Otherwise it sends a
     * refresh_token grant through the plain service and waits for the answer on the calling
     * thread.
     */
    @Override
    public AuthResponse getAuthResponse() {
        if (getRefreshToken().isEmpty()) {
            return null;
        }

        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.auth()).join
                (NativeConfig.token());
        final Map<String, String> requestBody = new HashMap<>();
        requestBody.put("grant_type", "refresh_token");
        requestBody.put("client_id", "mobile");
        requestBody.put("refresh_token", getRefreshToken());

        return plainApiService.refreshAccessToken(endpointJoiner.joined, requestBody).c();
    }

    @Override
    public AuthResponse getCachedAuthResponse() {
        AuthResponse authResponse = readAuthResponse();

        if (authResponse == null) {
            authResponse = new AuthResponse();
        }

        return authResponse;
    }

    @Override
    public void clearCache() {
        preferences.edit().remove(NativeConfig.token()).apply();
    }

    /**
     * The store is created on first use and then reused.
     */
    private DataStore getDataStore() {
        if (dataStore == null) {
            dataStore = new DataStoreImpl(application);
        }
        return dataStore;
    }

    @Override
    public void checkEventStatus(EventData data, i_2<Boolean> observer) {
        getDataStore().isFavorite(data)
                .a(io.b.a.b.a_2.a())
                .a(observer);
    }

    @Override
    public void publishEvent(EventData data, i_2<EventData> observer) {
        getDataStore().setFavorite(data)
                .a(io.b.a.b.a_2.a())
                .a(observer);
    }

    @Override
    public void fetchEventsByCamera(long id, final String name, final i_2<List<EventData>>
            observer) {
        getDataStore().queryFavorites(id, name)
                .a(io.b.a.b.a_2.a())
                .a(observer);
    }

    @Override
    public ApiType getSubscription() {
        final String developerSelectedApiTypeKey = ((Application) application).getString(R
                .string.developer_selected_api_type_key);
        final String currentSelectedApiType = preferences.getString
                (developerSelectedApiTypeKey, "");
        ApiType apiType;

        if (TextUtils.isEmpty(currentSelectedApiType)) {
            apiType = BuildVariant.RELEASE;
            preferences.edit().putString(developerSelectedApiTypeKey, Integer.toString(apiType
                    .ordinal())).apply();
        } else {
            apiType = ApiType.fromOrdinal(Integer.parseInt(currentSelectedApiType));
        }
        return apiType;
    }

    @Override
    public String getDeviceId() {
        final String developerServerUrlKey = ((Application) application).getString(R.string
                .developer_server_url_key);
        String serverUrl = preferences.getString(developerServerUrlKey, "");

        if (TextUtils.isEmpty(serverUrl)) {
            final ApiType apiType = getSubscription();
            serverUrl = apiType.getServerUrl();
            preferences.edit().putString(developerServerUrlKey, apiType.getServerUrl()).apply();
        }

        return serverUrl;
    }

    @Override
    public void refreshSession() {
        apiService = createApiService(true);
        plainApiService = createApiService(false);
    }

    @Override
    public String getAccessToken() {
        final AuthResponse authResponse = readAuthResponse();
        return authResponse == null ? "" : authResponse.getKey();
    }

    public String getRefreshToken() {
        final AuthResponse authResponse = readAuthResponse();
        return authResponse == null ? "" : authResponse.getRefreshToken();
    }

    @Override
    public float getPlaybackRate() {
        // Returns -1 when no value has been stored.
        return preferences.getFloat(NativeConfig.balance(), -1);
    }

    private interface ApiService {

        @f_2
        @Keep
        g_2<EventsList> eventsList(@e.c.x final String eventsUrl);

        @f_2
        @Keep
        g_2<EventData> eventDetails(@e.c.x final String eventIdUrl);

        @o
        @Keep
        g_2<BuyData> eventPurchase(@e.c.x final String eventIdUrl);

        @o
        @Keep
        g_2<EventData> createLiveEvent(@e.c.x final String eventsUrl, @e.c.a_2 final JsonObject data);

        @p
        @Keep
        io.b.b_2 updateLiveEventTitleDesc(@e.c.x final String eventsUrl, @e.c.a_2 final JsonObject
                data);

        @o
        @Keep
        io.b.b_2 setEventPublic(@e.c.x final String eventsUrl);

        @e.c.b_2
        @Keep
        io.b.b_2 setEventUnlisted(@e.c.x final String eventsUrl);

        @o
        @Keep
        io.b.b_2 changeLiveEventState(@e.c.x final String eventsUrl);

        @f_2
        @Keep
        g_2<CameraList> getCamerasForUser(@e.c.x final String eventsUrl);

        @f_2
        @Keep
        g_2<ContentItemHolderList> contentItemList(@e.c.x final String eventsUrl);

        @f_2
        @Keep
        g_2<BalanceData> balance(@e.c.x final String eventsUrl);

        @e.c.b_2
        @Keep
        g_2<Void> signOut(@e.c.x final String signOutUrl);

        @e.c.e_2
        @o
        @Keep
        g_2<AuthResponse> signIn(@e.c.x final String tokenUrl, @e.c.d_2 final Map<String,
                String> data);

        @e.c.e_2
        @o
        @Keep
        g_2<AuthResponse> refreshAccessToken(@e.c.x final String tokenUrl, @e.c.d_2 final Map<String,
                String> data);

        @e.c.e_2
        @o
        @Keep
        g_2<AuthResponse> signUp(@e.c.x final String tokenUrl, @e.c.d_2 final Map<String,
                String> data);

        @o
        @Keep
        io.b.b_2 signUpPublisher(@e.c.x final String tokenUrl, @e.c.a_2 final Map<String,
                String> data);

        @e.c.e_2
        @o
        @Keep
        g_2<Void> restore(@e.c.x final String userUrl, @e.c.d_2 final Map<String,
                String> data);

        @f_2
        @Keep
        g_2<UserData> user(@e.c.x String userUrl);

        @f_2
        @Keep
        g_2<ArrayList<BroadcastData>> getEventBroadcastList(@e.c.x final String eventsUrl);

        @e.c.e_2
        @o
        @Keep
        b_2<BalanceData> verifyBalance(@e.c.x final String eventsUrl, @e.c.d_2 final Map<String,
                String> data);

    }


}
