/*
 * Sends the app's REST calls through Retrofit and RxJava and keeps the session and a few settings
 * in the default SharedPreferences. Each remote method joins a relative path with EndpointJoiner,
 * calls the matching ApiService method, subscribes on the io scheduler and delivers results on the
 * Android main thread. Two service instances share one stored auth response, kept as encrypted
 * JSON under the NativeConfig.token() key. The authenticated client reads that record on every
 * request to attach the authorization header, and login writes it before the user is fetched.
 * Favorites go to a lazily created DataStore, and the server URL is read from preferences each
 * time the services are built.
 */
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

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * Remote calls report through the observer passed in instead of returning a value; fetchBalance,
 * which returns a Retrofit Call, and getAuthResponse, which blocks, are the exceptions.
 */
public class DataAccessorImpl implements DataAccessor {

    /**
     * The Application cast to AppDataComponent. It is passed to DataStoreImpl and cast back to
     * Application to read string resources in getApiType and getServerUrl.
     */
    private AppDataComponent application;
    private String tag = DataAccessorImpl.class.getSimpleName();
    /**
     * Built with the authenticated client, so its requests pass through AuthInterceptor and
     * TokenInterceptor. Replaced by refreshSession.
     */
    private ApiService apiService;
    /**
     * Built on a default OkHttp client with no interceptors. It is used for the token endpoint, so
     * sign-in and token refresh requests carry no stored authorization header.
     */
    private ApiService plainApiService;
    /**
     * Default shared preferences of the application; they hold the encrypted auth record, the UI
     * flags, the playback rate and the developer API type and server URL.
     */
    private SharedPreferences preferences;
    /**
     * Name of the HTTP header that carries the token, shared by TokenInterceptor and
     * addAuthHeader.
     */
    private static final String authorizationHeader = NativeConfig.authorization();

    /**
     * Null until getDataStore first runs.
     */
    private DataStore dataStore;

    /**
     * The preferences must be assigned before the services are built. createApiService calls
     * getServerUrl, which reads the stored server URL from them.
     */
    public DataAccessorImpl(Application application) {
        // Throws ClassCastException if the given Application does not implement AppDataComponent.
        this.application = (AppDataComponent) application;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(application);
        // Both services are built here with the same base URL, which getServerUrl may store in
        // preferences on first run.
        this.apiService = createApiService(true);
        this.plainApiService = createApiService(false);
    }

    /**
     * Decides per request whether to attach the stored token. It runs after AuthInterceptor,
     * because OkHttp calls application interceptors in the order they were added.
     */
    private class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            String header = chain.request().header(authorizationHeader);
            Request currentRequest = chain.request();
            // The header is added when the outgoing request already carries an authorization
            // header or when a non-empty access token is stored. Otherwise the request goes out
            // unchanged. getAccessToken decrypts and parses the stored record on each call.
            Request newRequest = !TextUtils.isEmpty(header) || !getAccessToken().isEmpty() ?
                    addAuthHeader(chain.request()) : currentRequest;
            return chain.proceed(newRequest);
        }
    }

    /**
     * Builds one Retrofit service; the authenticated flag picks between the intercepted client
     * with timeouts and a bare default client.
     */
    private ApiService createApiService(boolean authenticated) {
        // The authenticated client allows 15 seconds to connect and 30 seconds between reads. The
        // plain client keeps OkHttp's defaults.
        final OkHttpClient.Builder builder = authenticated ? new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).connectTimeout
                (15, TimeUnit.SECONDS).addInterceptor(new AuthInterceptor(this)).addInterceptor(new TokenInterceptor()) :
                new OkHttpClient.Builder();

        // The base URL comes from getServerUrl, so it is fixed when the service is built. A changed
        // server URL only takes effect after refreshSession rebuilds both services.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getServerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder.build())
                .build();
        // Retrofit returns a proxy that turns each annotated ApiService method into an HTTP call
        // relative to the base URL.
        return retrofit.create(ApiService.class);
    }

    @Override
    public void sendVoidRequest(String email, final Observer<Void> observer) {
        // Form-encoded POST of the email field to the password reset endpoint under API version 1.
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV1()).join(NativeConfig.pass()).join(NativeConfig.reset());
        final Map<String, String> requestBody = new HashMap<>();
        requestBody.put(NativeConfig.email(), email);
        // A reset's Void item is null, which RxJava 2 refuses: only its completion counts.
        apiService.restore(endpointJoiner.joined, requestBody).ignoreElements().<Void>toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    @Override
    public void registerUser(String email, String displayName, String password, String
            companyName, final CompletableObserver observer) {
        // Creates a publisher account under the companies path.
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV1()).join("companies/");
        final Map<String, String> requestBody = new HashMap<>();
        requestBody.put(NativeConfig.email(), email);
        requestBody.put(NativeConfig.displayName(), displayName);
        requestBody.put(NativeConfig.password(), password);
        requestBody.put("company_name", companyName);

        // Since signUpPublisher takes the map as @Body, the Gson converter sends these four fields
        // as a JSON object, not as form fields. Only success or error reaches the observer.
        apiService.signUpPublisher(endpointJoiner.joined, requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Signs in with the password grant, stores the returned auth response, then fetches the user
     * profile and returns it with the access token attached.
     */
    @Override
    public void login(final String email, final String password,
                      final Observer<UserData> observer) {
        // The token endpoint is built from auth and token segments without the API version prefix,
        // unlike the user endpoint below.
        final EndpointJoiner tokenEndpoint = new EndpointJoiner().join(NativeConfig.auth()).join
                (NativeConfig.token());
        final EndpointJoiner userDataEndpoint = new EndpointJoiner().join(NativeConfig.api())
                .join(NativeConfig.versionV1()).join(NativeConfig.user());
        final Map<String, String> requestBody = new HashMap<>();
        requestBody.put("username", email);
        requestBody.put(NativeConfig.password(), password);
        requestBody.put("grant_type", "password");
        requestBody.put("client_id", "mobile");

        // doOnNext stores the token before flatMap fires the user request, so TokenInterceptor on
        // the authenticated service finds it. Moving the store after the user call would send that
        // request without credentials. A failed sign-in skips both steps and reaches the observer
        // as an error.
        plainApiService.signIn(tokenEndpoint.joined, requestBody)
                .doOnNext(this::setAuthResponse)
                .flatMap(authResponse -> fetchUserAndAttachToken(userDataEndpoint, authResponse))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Returns a copy of the request whose authorization header is built from the stored token type
     * and key using NativeConfig.tokenFormat().
     */
    @Override
    public Request addAuthHeader(Request request) {
        final AuthResponse authResponse = getCachedAuthResponse();
        // getCachedAuthResponse returns an empty AuthResponse rather than null, so the first
        // branch is the one taken. removeHeader clears any earlier value so only one authorization
        // header remains.
        final Request.Builder newRequest = authResponse != null ? request.newBuilder().removeHeader
                (authorizationHeader).header(authorizationHeader, String.format(NativeConfig.tokenFormat(),
                authResponse.getTokenType(), authResponse.getKey())) : request.newBuilder().removeHeader(authorizationHeader);
        return newRequest.build();
    }

    /**
     * Requests the current user with the authenticated service and maps the result through
     * attachToken. Declared as throwing Exception so it fits as a flatMap function.
     */
    private ObservableSource<UserData> fetchUserAndAttachToken(EndpointJoiner endpointJoiner, AuthResponse authResponse) throws
            Exception {
        return apiService.user(endpointJoiner.joined).map(userData ->
                attachToken(authResponse, userData));
    }

    /**
     * Copies the access token key into the user data and returns the value of setToken.
     */
    private static UserData attachToken(AuthResponse authResponse, UserData userData) throws
            Exception {
        return userData.setToken(authResponse.getKey());
    }

    /**
     * Removes from each stream every broadcast whose platform is not Gear VR, Daydream or
     * viewport. If a stream still has a viewport broadcast, its other broadcasts are removed as
     * well. Example: a stream with Gear VR, some other platform and viewport broadcasts keeps Gear
     * VR and viewport after the first loop, then only viewport. A stream with Daydream and Gear VR
     * keeps both.
     */
    private static EventData filterStreamBroadcasts(EventData eventData) throws Exception {
        final ArrayList<StreamData> streams = eventData.getStreamData();

        for (StreamData currentStream : streams) {
            boolean hasViewPortOptions = false;
            ArrayList<BroadcastData> currentBroadcasts = currentStream.getBroadcasts();
            Iterator<BroadcastData> iterator = currentBroadcasts.iterator();
            while (iterator.hasNext()) {
                BroadcastData broadcast = iterator.next();

                // Kept platforms stay in the list. Any other platform is removed through the
                // iterator, which is the only way to drop elements during this loop without a
                // ConcurrentModificationException.
                if (broadcast.getPlatformId().equals(BroadcastData.BROADCAST_PLATFORM_GEAR_VR)
                        || broadcast.getPlatformId().equals(BroadcastData.PLATFORM_DAYDREAM)
                        || broadcast.getPlatformId().equals(BroadcastData.PLATFORM_VIEWPORT)) {

                    // Records whether at least one kept broadcast is a viewport, which decides
                    // whether the second pass runs.
                    hasViewPortOptions |= broadcast.getPlatformId().equals(BroadcastData
                            .PLATFORM_VIEWPORT);

                } else {
                    iterator.remove();
                }
            }
            // Stores the filtered list back on the stream, so the second pass starts from the
            // filtered list rather than the original.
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
            // After the second pass the list holds only viewport broadcasts when one was present,
            // or the Gear VR and Daydream ones otherwise.
            currentStream.setBroadcasts(currentBroadcasts);
        }
        // The same stream list, edited in place, is set back on the event, which is returned for
        // the map step in updateEvent.
        return eventData.setStreamData(streams);
    }

    /**
     * Logs out locally by blanking the stored key while writing every other field back as it was
     * read. Does nothing when no readable record is stored.
     */
    @Override
    public void clearSession() {
        final AuthResponse authResponse = readAuthResponse();
        if (authResponse != null) {
            authResponse.setKey("");
            setAuthResponse(authResponse);
        }
    }

    /**
     * Broadcasts for one event from API version 2, delivered unfiltered, unlike updateEvent.
     */
    @Override
    public void fetchBroadcasts(final Observer<List<BroadcastData>> observer, final String id) {
        LogUtil.v(tag, "getEventBroadcastData call");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV2()).join(NativeConfig.events()).join(id).join
                ("/broadcasts/");
        apiService.getEventBroadcastList(endpointJoiner.joined).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(observer);
    }

    /**
     * Builds the purchase verification call with the data and signature form fields but does not
     * run it. The caller chooses to execute or enqueue the returned Call and thereby picks the
     * thread.
     */
    @Override
    public Call<BalanceData> fetchBalance(final String data, final String signature) {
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

    /**
     * Loads one page of recent videos. Paging parameters are appended only when the values pass
     * the checks below.
     */
    @Override
    public void fetchRecentlyAdded(final Observer<EventsList> observer, final int limit, final
    int offset) {
        LogUtil.v(tag, "getRecentlyAddedVideosPage call");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api())
                .join(NativeConfig.versionV1()).join("spotlight").join("/recents");

        // Example: limit 20 and offset 0 give the path ending in recents?limit=20&offset=0.
        if (limit > 0) {
            endpointJoiner.join("?limit=").join(String.valueOf(limit));
        }

        // Unlike loadMyEvents, an offset of 0 is still appended here.
        if (offset >= 0) {
            endpointJoiner.join("&offset=").join(String.valueOf(offset));
        }

        // doOnError sits before observeOn, so the failure is logged on the io thread before the
        // observer is told.
        apiService.eventsList(endpointJoiner.joined)
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> LogUtil.e(tag, "recents call failed: " + throwable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Fetches the highlight items from the spotlight path of API version 1.
     */
    @Override
    public void fetchContentItems(final Observer<ContentItemHolderList> observer) {
        LogUtil.v(tag, "home highlights items call");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().
                join(NativeConfig.api()).
                join(NativeConfig.versionV1()).
                join("spotlight").
                join("/highlights");

        apiService.contentItemList(endpointJoiner.joined)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Fetches one event by numeric id from API version 2, without the broadcast filtering that
     * updateEvent applies.
     */
    @Override
    public void fetchEventById(final int eventId, final Observer<EventData> observer) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().
                join(NativeConfig.api()).
                join(NativeConfig.versionV2()).
                join(NativeConfig.events()).
                join(String.valueOf(eventId));

        apiService.eventDetails(endpointJoiner.joined)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Fetches an event through a shared key on API version 1 and parses it with the same EventData
     * model as fetchEventById.
     */
    @Override
    public void fetchEventByKey(final String key, final Observer<EventData> observer) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().
                join(NativeConfig.api()).
                join(NativeConfig.versionV1()).
                join("shared-events/").
                join(key);

        apiService.eventDetails(endpointJoiner.joined)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Fetches videos related to the given id. The id goes into the videos path, not the events
     * path.
     */
    @Override
    public void fetchRelatedVideos(final Observer<EventsList> observer, final int eventId) {
        LogUtil.v(tag, "related videos call");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().
                join(NativeConfig.api()).
                join(NativeConfig.versionV1()).
                join("videos/").
                join(String.valueOf(eventId)).
                join("/related");

        apiService.eventsList(endpointJoiner.joined)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Reads the user's balance from the transaction endpoint with a GET, unlike fetchBalance,
     * which posts purchase data.
     */
    @Override
    public void fetchBalanceData(final Observer<BalanceData> observer) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().
                join(NativeConfig.api()).
                join(NativeConfig.versionV1()).
                join(NativeConfig.transaction());

        apiService.balance(endpointJoiner.joined)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * POSTs to the event's buy path; the response body is parsed as BuyData.
     */
    @Override
    public void buyItem(final int id, final Observer<BuyData> observer) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().
                join(NativeConfig.api()).
                join(NativeConfig.versionV1()).
                join(NativeConfig.events()).
                join(String.valueOf(id)).
                join(NativeConfig.buy());

        apiService.eventPurchase(endpointJoiner.joined)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Sends each filter type to its loader. limit and offset are used only by PUBLIC and
     * MY_EVENTS, and a type not listed here gets no response at all.
     */
    @Override
    public void fetchFilteredEvents(final Observer<EventsList> observer, final EventData.FilterType
            type, final int limit, final int offset) {
        LogUtil.v(tag, "filterType = " + type);
        if (type == EventData.FilterType.WEEKLY_FEATURED) {
            loadWeeklyFeaturedEvents(observer);
        } else if (type == EventData.FilterType.FEATURED) {
            loadFeaturedEvents(observer);
        } else if (type == EventData.FilterType.PUBLIC) {

            loadPublicEvents(observer, limit, offset);
        } else if (type == EventData.FilterType.MY_EVENTS) {
            // My events need a stored, non-empty key; this reads and decrypts the stored record
            // twice.
            if (getCachedAuthResponse() != null && !TextUtils.isEmpty(getCachedAuthResponse()
                    .getKey())) {
                loadMyEvents(observer, limit, offset);
            } else {
                LogUtil.v(tag, "no auth token...not making my_events call");
                // Without a token, an empty EventsList goes straight to the observer on the
                // calling thread. No request is made, and onComplete is not called.
                observer.onNext(new EventsList());
            }
        }
    }

    /**
     * Fetches the popular videos list from the spotlight path.
     */
    @Override
    public void fetchEventsList(final Observer<EventsList> observer) {
        LogUtil.v(tag, "home popular videos call");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().
                join(NativeConfig.api()).
                join(NativeConfig.versionV1()).
                join("spotlight").
                join("/videos").
                join("/popular");

        apiService.eventsList(endpointJoiner.joined)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Pages through the signed-in user's events under API version 2.
     */
    private void loadMyEvents(final Observer<EventsList> observer, final int limit, final int
            offset) {
        LogUtil.v(tag, "my_events call");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api())
                .join(NativeConfig.versionV2())
                .join(NativeConfig.events())
                .join("my");

        if (limit > 0) {
            endpointJoiner.join("?limit=").join(String.valueOf(limit));
        }

        // Offset must be positive here. Example: limit 10 and offset 0 give events path plus
        // my?limit=10, and offset 30 adds &offset=30.
        if (offset > 0) {
            endpointJoiner.join("&offset=").join(String.valueOf(offset));
        }

        apiService.eventsList(endpointJoiner.joined)
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> LogUtil.e(tag, "my_events call failed: " + throwable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Fetches featured events under API version 2 with no paging parameters.
     */
    private void loadFeaturedEvents(final Observer<EventsList> observer) {
        LogUtil.v(tag, "featured events call");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api())
                .join(NativeConfig.versionV2())
                .join(NativeConfig.events())
                .join("featured");

        apiService.eventsList(endpointJoiner.joined)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Lists public events directly under the version 2 events path.
     */
    private void loadPublicEvents(final Observer<EventsList> observer, final int limit, final int
            offset) {
        LogUtil.v(tag, "public events call");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV2());

        endpointJoiner.join(NativeConfig.events());


        if (limit > 0) {
            endpointJoiner.join("?limit=").join(String.valueOf(limit));
        }

        // Example: limit 25 and offset 50 give the events path followed by ?limit=25&offset=50.
        if (offset >= 0) {
            endpointJoiner.join("&offset=").join(String.valueOf(offset));
        }

        apiService.eventsList(endpointJoiner.joined)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The weekly variant is chosen by the bare weekly query flag appended to the featured path.
     */
    private void loadWeeklyFeaturedEvents(final Observer<EventsList> observer) {
        LogUtil.v(tag, "weekly featured events call");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api())
                .join(NativeConfig.versionV2())
                .join(NativeConfig.events())
                .join("featured?weekly");

        apiService.eventsList(endpointJoiner.joined)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * POSTs a new LIVE event to the version 2 events path. The response is parsed as the created
     * EventData.
     */
    @Override
    public void createEvent(final Observer<EventData> observer, final String eventName, final
    ArrayList<String> cameraIdsList) {
        LogUtil.v(tag, "createLiveEvent");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api())
                .join(NativeConfig.versionV2())
                .join(NativeConfig.events());
        final JsonObject postParams = new JsonObject();
        final JsonArray cameraIds = new JsonArray();

        // Copies the ids into a JSON array in list order. An empty list sends an empty camera_ids
        // array.
        for (int i = 0; i < cameraIdsList.size(); i++) {
            cameraIds.add(cameraIdsList.get(i));
        }

        // Example body: name set to the given name, type LIVE and camera_ids holding ["a","b"] for
        // ids a and b.
        postParams.addProperty("name", eventName);
        postParams.addProperty("type", "LIVE");
        postParams.add("camera_ids", cameraIds);
        apiService.createLiveEvent(endpointJoiner.joined, postParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same request as createEvent with an image_data field added to the body.
     */
    @Override
    public void createEventWithThumbnail(final Observer<EventData> observer, final String eventName,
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
        // The image string is sent as given; no encoding happens here.
        postParams.addProperty("image_data", imageData);

        apiService.createLiveEvent(endpointJoiner.joined, postParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Refetches the event by id from API version 2 and passes it through filterStreamBroadcasts.
     * Only the id of initialEvent is used.
     */
    @Override
    public void updateEvent(final EventData initialEvent, final Observer<EventData> observer) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV2()).join(NativeConfig.events()).join(String.valueOf
                        (initialEvent.getId()));
        // The filter step runs on the io thread because it comes before observeOn.
        apiService.eventDetails(endpointJoiner.joined)
                .map(DataAccessorImpl::filterStreamBroadcasts)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);

    }

    /**
     * Updates the event's name and description with a PUT to the version 1 event path. Only
     * completion or error is reported.
     */
    @Override
    public void updateEventDetails(final CompletableObserver observer, final String id, final String title,
                                               final String description) {
        // The id is joined as a string, so the caller supplies it already formatted.
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV1()).join(NativeConfig.events()).join(id);
        final JsonObject postParams = new JsonObject();

        postParams.addProperty("name", title);
        postParams.addProperty("description", description);
        apiService.updateLiveEventTitleDesc(endpointJoiner.joined, postParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Publishes the event with an empty POST to its publish path. The path, not the body, selects
     * the action.
     */
    @Override
    public void publishEvent(final CompletableObserver observer, final String id) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV2()).join(NativeConfig.events()).join(id).join("/publish/");

        apiService.changeLiveEventState(endpointJoiner.joined).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(observer);
    }

    /**
     * Cancels the event by posting to its cancel path on the same state-change endpoint.
     */
    @Override
    public void cancelEvent(final CompletableObserver observer, final String id) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV2()).join(NativeConfig.events()).join(id).join("/cancel/");

        apiService.changeLiveEventState(endpointJoiner.joined).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(observer);
    }

    /**
     * Marks the event complete by posting to its complete path.
     */
    @Override
    public void completeEvent(final CompletableObserver observer, final String id) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV2()).join(NativeConfig.events()).join(id).join("/complete/");

        apiService.changeLiveEventState(endpointJoiner.joined).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(observer);
    }

    /**
     * One public path serves both directions; the HTTP method decides which one is applied.
     */
    @Override
    public void setEventPublic(final CompletableObserver observer, final String id, boolean
            shouldSetPublic) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV2()).join(NativeConfig.events()).join(id).join("/public/");

        // A POST to the path makes the event public.
        if (shouldSetPublic) {
            apiService.setEventPublic(endpointJoiner.joined)
                    .subscribeOn(Schedulers.io())
                    .doOnError(throwable -> LogUtil.e(tag, "set public call failed: " + throwable))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            // A DELETE on the same path makes the event unlisted. Errors are logged on the io
            // thread before they reach the observer.
            apiService.setEventUnlisted(endpointJoiner.joined)
                    .subscribeOn(Schedulers.io())
                    .doOnError(throwable -> LogUtil.e(tag, "set unlisted call failed: " + throwable))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * Fetches the current user with the authenticated service. Unlike login, no token is copied
     * into the result.
     */
    @Override
    public void fetchUserProfile(final Observer<UserData> observer) {
        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.api()).join
                (NativeConfig.versionV1()).join(NativeConfig.user());

        apiService.user(endpointJoiner.joined)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Lists the cameras of the signed-in user from the version 1 cameras path.
     */
    @Override
    public void fetchCameraList(final Observer<CameraList> observer) {
        LogUtil.v(tag, "getCameraList");
        final EndpointJoiner endpointJoiner = new EndpointJoiner().
                join(NativeConfig.api()).
                join(NativeConfig.versionV1()).
                join("cameras");

        apiService.getCamerasForUser(endpointJoiner.joined)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Writes the flag under the camera_cta_clicked key, the same key isFirstLaunch reads. apply
     * writes to disk asynchronously.
     */
    @Override
    public void setAutoStart(boolean firstLaunch) {
        preferences.edit().putBoolean("camera_cta_clicked", firstLaunch).apply();
    }

    /**
     * Writes the cloud_cta_clicked key, which isLoggedIn reads back.
     */
    @Override
    public void setHeadsetMode(boolean loggedIn) {
        preferences.edit().putBoolean("cloud_cta_clicked", loggedIn).apply();
    }

    /**
     * Writes the add_camera_dome_once key, which isAddCameraDoneOnce reads back.
     */
    @Override
    public void setTrialMode(boolean headsetMode) {
        preferences.edit().putBoolean("add_camera_dome_once", headsetMode).apply();
    }

    /**
     * Stores the slow internet warning flag read by shouldShowSlowInternetWarning.
     */
    @Override
    public void setShowSlowInternetWarning(boolean show) {
        preferences.edit().putBoolean("should_show_slow_internet_warning", show).apply();
    }

    /**
     * Serializes the whole auth response to JSON, encrypts it with NativeConfig and stores it
     * under the token key. readAuthResponse reverses these steps.
     */
    @Override
    public void setAuthResponse(AuthResponse authResponse) {
        final Gson gson = new Gson();
        preferences.edit().putString(NativeConfig.token(), NativeConfig.encrypt(gson.toJson
                (authResponse))).apply();
    }

    /**
     * Stored as a float under the NativeConfig.balance() key, which getPlaybackRate reads.
     */
    @Override
    public void setPlaybackRate(float playbackRate) {
        preferences.edit().putFloat(NativeConfig.balance(), playbackRate).apply();
    }

    /**
     * Defaults to true, so the warning shows until it is turned off.
     */
    @Override
    public boolean shouldShowSlowInternetWarning() {
        return preferences.getBoolean("should_show_slow_internet_warning", true);
    }

    /**
     * Reads the flag written by setHeadsetMode, false until set.
     */
    @Override
    public boolean isLoggedIn() {
        return preferences.getBoolean("cloud_cta_clicked", false);
    }

    /**
     * Reads the flag written by setTrialMode, false until set.
     */
    @Override
    public boolean isAddCameraDoneOnce() {
        return preferences.getBoolean("add_camera_dome_once", false);
    }

    /**
     * Reads the flag written by setAutoStart, false until set.
     */
    @Override
    public boolean isFirstLaunch() {
        return preferences.getBoolean("camera_cta_clicked", false);
    }

    /**
     * No setter in this class writes this key, so the stored value or the default true is
     * returned.
     */
    @Override
    public boolean isGetVrAppEnabled() {
        return preferences.getBoolean("should_show_download_vr_app_screen", true);
    }

    /**
     * True whenever any value is stored under the token key, whether or not it decrypts or parses.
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

        // Decrypts the stored string and parses it as JSON. A value that will not parse is removed
        // so later reads do not fail the same way again.
        try {
            authResponse = gson.fromJson(key, AuthResponse.class);
        } catch (JsonSyntaxException | IllegalStateException e) {
            // User may have old auth-token format saved to shared preferences
            LogUtil.e(tag, "User might have old access token, clear it");
            // Removing the stored token also makes isPremium return false afterwards.
            clearCache();
            authResponse = null;
        }
        return authResponse;
    }

    /**
     * Gets a new access token with the stored refresh token. It returns null when none is stored
     * and blocks the calling thread until the response arrives.
     */
    @Override
    public AuthResponse getAuthResponse() {
        // getRefreshToken is empty when nothing readable is stored, so no request is sent then.
        if (getRefreshToken().isEmpty()) {
            return null;
        }

        final EndpointJoiner endpointJoiner = new EndpointJoiner().join(NativeConfig.auth()).join
                (NativeConfig.token());
        final Map<String, String> requestBody = new HashMap<>();
        requestBody.put("grant_type", "refresh_token");
        requestBody.put("client_id", "mobile");
        requestBody.put("refresh_token", getRefreshToken());

        // Uses the plain service so the refresh request carries no stale authorization header.
        // blockingFirst rethrows a request failure on the calling thread, and the new response is
        // returned without being stored.
        return plainApiService.refreshAccessToken(endpointJoiner.joined, requestBody).blockingFirst();
    }

    /**
     * Never returns null. An unreadable or missing record gives a new, empty AuthResponse.
     */
    @Override
    public AuthResponse getCachedAuthResponse() {
        AuthResponse authResponse = readAuthResponse();

        if (authResponse == null) {
            authResponse = new AuthResponse();
        }

        return authResponse;
    }

    /**
     * Removes only the auth record; the other preference keys stay.
     */
    @Override
    public void clearCache() {
        preferences.edit().remove(NativeConfig.token()).apply();
    }

    /**
     * Creates the DataStore on first use and returns the same instance on later calls.
     */
    private DataStore getDataStore() {
        if (dataStore == null) {
            dataStore = new DataStoreImpl(application);
        }
        return dataStore;
    }

    /**
     * Only the delivery thread is set for the DataStore methods; the thread the query runs on is
     * left to the observable the DataStore returns.
     */
    @Override
    public void checkEventStatus(EventData data, Observer<Boolean> observer) {
        getDataStore().isFavorite(data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Passes the event to DataStore.setFavorite and delivers the result on the main thread.
     */
    @Override
    public void saveFavorite(EventData data, Observer<EventData> observer) {
        getDataStore().setFavorite(data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Passes the delay and query string unchanged to DataStore.queryFavorites.
     */
    @Override
    public void fetchFavorites(long delay, final String query, final Observer<List<EventData>>
            observer) {
        getDataStore().queryFavorites(delay, query)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Reads the developer-selected API type, stored as the enum ordinal in string form under a
     * resource-defined key.
     */
    @Override
    public ApiType getApiType() {
        final String developerSelectedApiTypeKey = ((Application) application).getString(R
                .string.developer_selected_api_type_key);
        final String currentSelectedApiType = preferences.getString
                (developerSelectedApiTypeKey, "");
        ApiType apiType;

        // On first call, BuildVariant.RELEASE is stored as its ordinal, so later calls read it
        // back from preferences.
        if (TextUtils.isEmpty(currentSelectedApiType)) {
            apiType = BuildVariant.RELEASE;
            preferences.edit().putString(developerSelectedApiTypeKey, Integer.toString(apiType
                    .ordinal())).apply();
        } else {
            // Integer.parseInt throws NumberFormatException if the stored value is not a number.
            apiType = ApiType.fromOrdinal(Integer.parseInt(currentSelectedApiType));
        }
        return apiType;
    }

    /**
     * Returns the stored server URL, or on first use the URL of the current API type, which is
     * then stored.
     */
    @Override
    public String getServerUrl() {
        final String developerServerUrlKey = ((Application) application).getString(R.string
                .developer_server_url_key);
        String serverUrl = preferences.getString(developerServerUrlKey, "");

        // Once a URL is stored, later changes to the API type do not change it until this key is
        // cleared or rewritten.
        if (TextUtils.isEmpty(serverUrl)) {
            final ApiType apiType = getApiType();
            serverUrl = apiType.getServerUrl();
            preferences.edit().putString(developerServerUrlKey, apiType.getServerUrl()).apply();
        }

        return serverUrl;
    }

    /**
     * Rebuilds both services so they pick up the current server URL. Calls already started keep
     * the old services.
     */
    @Override
    public void refreshSession() {
        apiService = createApiService(true);
        plainApiService = createApiService(false);
    }

    /**
     * Returns an empty string when no readable record is stored. TokenInterceptor relies on this
     * to skip the header.
     */
    @Override
    public String getAccessToken() {
        final AuthResponse authResponse = readAuthResponse();
        return authResponse == null ? "" : authResponse.getKey();
    }

    /**
     * Returns an empty string when no readable record is stored; getAuthResponse checks that
     * before refreshing.
     */
    public String getRefreshToken() {
        final AuthResponse authResponse = readAuthResponse();
        return authResponse == null ? "" : authResponse.getRefreshToken();
    }

    /**
     * Returns -1 when no rate has been stored.
     */
    @Override
    public float getPlaybackRate() {
        return preferences.getFloat(NativeConfig.balance(), -1);
    }

    private interface ApiService {

        @GET
        @Keep
        Observable<EventsList> eventsList(@Url final String eventsUrl);

        @GET
        @Keep
        Observable<EventData> eventDetails(@Url final String eventIdUrl);

        @POST
        @Keep
        Observable<BuyData> eventPurchase(@Url final String eventIdUrl);

        @POST
        @Keep
        Observable<EventData> createLiveEvent(@Url final String eventsUrl, @Body final JsonObject data);

        /**
         * A Completable reports only success or failure, so the response body is not parsed.
         */
        @PUT
        @Keep
        Completable updateLiveEventTitleDesc(@Url final String eventsUrl, @Body final JsonObject
                data);

        /**
         * POST and DELETE on the same path with no body; setEventPublic chooses between them.
         */
        @POST
        @Keep
        Completable setEventPublic(@Url final String eventsUrl);

        @DELETE
        @Keep
        Completable setEventUnlisted(@Url final String eventsUrl);

        /**
         * Shared by publish, cancel and complete; the caller puts the action in the path.
         */
        @POST
        @Keep
        Completable changeLiveEventState(@Url final String eventsUrl);

        @GET
        @Keep
        Observable<CameraList> getCamerasForUser(@Url final String eventsUrl);

        @GET
        @Keep
        Observable<ContentItemHolderList> contentItemList(@Url final String eventsUrl);

        @GET
        @Keep
        Observable<BalanceData> balance(@Url final String eventsUrl);

        @DELETE
        @Keep
        Observable<Void> signOut(@Url final String signOutUrl);

        /**
         * Form-encoded, so the map entries go out as form fields of a password or refresh grant
         * request.
         */
        @FormUrlEncoded
        @POST
        @Keep
        Observable<AuthResponse> signIn(@Url final String tokenUrl, @FieldMap final Map<String,
                String> data);

        @FormUrlEncoded
        @POST
        @Keep
        Observable<AuthResponse> refreshAccessToken(@Url final String tokenUrl, @FieldMap final Map<String,
                String> data);

        @FormUrlEncoded
        @POST
        @Keep
        Observable<AuthResponse> signUp(@Url final String tokenUrl, @FieldMap final Map<String,
                String> data);

        /**
         * Not form-encoded; the map is converted to a JSON body by the Gson converter.
         */
        @POST
        @Keep
        Completable signUpPublisher(@Url final String tokenUrl, @Body final Map<String,
                String> data);

        /**
         * Declared as Void because no body is used; sendVoidRequest turns it into completion only.
         */
        @FormUrlEncoded
        @POST
        @Keep
        Observable<Void> restore(@Url final String userUrl, @FieldMap final Map<String,
                String> data);

        @GET
        @Keep
        Observable<UserData> user(@Url String userUrl);

        @GET
        @Keep
        Observable<ArrayList<BroadcastData>> getEventBroadcastList(@Url final String eventsUrl);

        /**
         * Returns a raw Call instead of an Observable, so fetchBalance's caller runs the request.
         */
        @FormUrlEncoded
        @POST
        @Keep
        Call<BalanceData> verifyBalance(@Url final String eventsUrl, @FieldMap final Map<String,
                String> data);

    }


}
