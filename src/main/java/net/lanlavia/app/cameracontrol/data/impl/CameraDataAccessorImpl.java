/*
 * Talks to the camera's HTTP API through Retrofit, using RxJava2 call adapters and Gson, and keeps
 * the last valid camera IP in the default SharedPreferences. Two Retrofit clients share one base
 * URL and one interface and differ only in timeouts: 3 s for normal calls and 1.5 s for the quick
 * connection check. The observer-style methods run the request on the io scheduler and deliver
 * results on the Android main thread. verifyCamera, verifyConnection and verifyUrlConnection
 * return streams with no schedulers applied, so the caller chooses the threads. Every request
 * passes a full @Url, which replaces the base URL when it is absolute.
 */
package net.lanlavia.app.cameracontrol.data.impl;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lanlavia.app.cameracontrol.data.CameraDataAccessor;
import net.lanlavia.app.cameracontrol.data.model.CameraData;
import net.lanlavia.app.cameracontrol.utils.NativeConfig;
import net.lanlavia.app.cameracontrol.utils.NetUtils;
import net.lanlavia.app.data.model.AuthResponse;
import net.lanlavia.app.utils.Constants;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.sharelib.LogUtil;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class CameraDataAccessorImpl implements CameraDataAccessor {
    /**
     * The Retrofit builder requires a base URL even though each call here supplies its own URL.
     */
    private static final String BASE_URL = NativeConfig.localhost();

    private static final String TAG = CameraDataAccessorImpl.class.getSimpleName();
    private final ApiService mApiService;
    private final ApiService shortTimeoutApiService;

    private static final String LAST_VALID_IP = "last_valid_ip";
    private final SharedPreferences mPreferences;

    public CameraDataAccessorImpl(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS);

        // This short-timeout client is used only by verifyConnectionWithShortTimeout, so an
        // unreachable host fails after about 1.5 s instead of 3 s.
        OkHttpClient.Builder shortTimeoutBuilder = new OkHttpClient.Builder()
                .connectTimeout(1500, TimeUnit.MILLISECONDS)
                .readTimeout(1500, TimeUnit.MILLISECONDS);

        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(BASE_URL)
                .client(builder.build())
                .build();

        Retrofit shortTimeoutRetrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(BASE_URL)
                .client(shortTimeoutBuilder.build())
                .build();

        mApiService = retrofit.create(ApiService.class);
        shortTimeoutApiService = shortTimeoutRetrofit.create(ApiService.class);
        // The same preferences hold both the last valid IP and the encrypted auth token that
        // authenticateCamera reads.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Override
    public void authenticateCamera(CompletableObserver observer) {
        // Always targets the fixed camera IP, not the last valid or a discovered one.
        String url = NetUtils.urlFromIp(Constants.CAMERA_STATIC_IP) + "/api/auth/camera";

        LogUtil.v(TAG, "authenticateCamera() called with: url = [" + url + "]");

        // If the stored token is missing, decrypt receives an empty string, and a null parse
        // result is reported to the observer as an error before any request is sent.
        String authResponseJson = net.lanlavia.app.utils.NativeConfig.decrypt(
                mPreferences.getString(net.lanlavia.app.utils.NativeConfig.token(), ""));
        Gson gson = new Gson();
        AuthResponse authResponse = gson.fromJson(authResponseJson, AuthResponse.class);
        if (authResponse == null) {
            // This path subscribes on the calling thread. The observer's onSubscribe therefore
            // runs right away on the caller, and onError arrives on the main thread.
            Completable.error(new IllegalStateException("No stored auth token"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            return;
        }
        String key = authResponse.getKey();
        // The Gson converter sends this map as a JSON object with a single access_token field.
        Map<String, String> data = new HashMap<>();
        data.put("access_token", key);

        // The position of subscribeOn in the chain does not change its effect: the POST runs on
        // io, and the completion or error is delivered on the main thread.
        mApiService.authenticateCamera(url, data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    @Override
    public void getCameraData(String ipAddress, Observer<CameraData> observer) {
        // Builds the URL from the camera's base URL followed by the discovery path; verifyCamera,
        // verifyConnection and the short-timeout check use the same URL.
        String url = NetUtils.urlFromIp(ipAddress)
                + NativeConfig.slash() + NativeConfig.discover();
        mApiService.getCameraData(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    @Override
    public void getHeadsetPreviewStreamData(Observer<ViewportConfig> observer) {
        String url = NetUtils.urlFromIp(Constants.CAMERA_STATIC_IP) + "/api/states/stream";

        mApiService.getHeadsetPreviewStreamData(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    @Override
    public String getLastValidIp() {
        // Returns "" when no IP has been saved yet.
        return mPreferences.getString(LAST_VALID_IP, "");
    }

    @Override
    public void saveLastValidIp(String ip) {
        // apply writes to disk in the background, but a getLastValidIp call right after this
        // already returns the new value.
        mPreferences.edit().putString(LAST_VALID_IP, ip).apply();
    }

    @Override
    public Observable<CameraData> verifyCamera(String ipAddress) throws MalformedURLException {
        LogUtil.d(TAG, "verifyCamera() called with: ip = [" + ipAddress + "]");
        String url = NetUtils.urlFromIp(ipAddress) +
                NativeConfig.slash() + NativeConfig.discover();

        return mApiService.verifyCamera(url)
                .onErrorReturn( e -> new CameraData())
                .map( r -> r.setIpAddress(ipAddress));
    }

    @Override
    public Observable<Boolean> verifyConnection(String ipAddress) {
        LogUtil.d(TAG, "verifyConnection() called with: ip = [" + ipAddress + "]");

        String url = NetUtils.urlFromIp(ipAddress) +
                NativeConfig.slash() + NativeConfig.discover();

        // Emits true only when the camera reports a non-empty id. A response with id "" or a
        // missing id maps to false. Any error is logged and also becomes false, so subscribers
        // always get a boolean and never a request error.
        return mApiService.verifyCamera(url)
                .map(response -> {
                    LogUtil.v("DiscoveryDebug", "id: " + response.getId()
                            + ", hostname: " + response.getName()
                            + ", version: " + response.getVersion());
                    return !response.getId().isEmpty();
                })
                .onErrorReturn(error -> {
                    error.printStackTrace();
                    LogUtil.e("DiscoveryDebug", error.getMessage());
                    return false;
                });
    }

    @Override
    public void verifyConnectionWithShortTimeout(String ipAddress, Observer<CameraData> observer) {
        String url = NetUtils.urlFromIp(ipAddress)
                +NativeConfig.slash() + NativeConfig.discover();

        // Sends the same discovery GET as getCameraData, but through the 1.5 s client.
        shortTimeoutApiService.getCameraData(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    @Override
    public Single<Boolean> verifyUrlConnection(String url) {
        LogUtil.d(TAG, "verifyUrlConnection() called with: url = [" + url + "]");
        // Uses the URL exactly as given, with no discovery path added. Unlike verifyConnection,
        // errors are not converted to false and reach the Single's subscriber. firstOrError also
        // fails with NoSuchElementException if the stream completes without emitting anything.
        return mApiService.verifyCamera(url)
                .map(response -> {
                    LogUtil.v("DiscoveryDebug", "id: " + response.getId()
                            + ", hostname: " + response.getName()
                            + ", version: " + response.getVersion());

                    return !response.getId().isEmpty();
                }).firstOrError();
    }

    private interface ApiService {
        @GET
        Observable<CameraData> verifyCamera(@Url String url);

        @POST
        Completable authenticateCamera(@Url String url, @Body Map<String, String> data);

        @GET
        Observable<CameraData> getCameraData(@Url String url);

        @GET
        Observable<ViewportConfig> getHeadsetPreviewStreamData(@Url String url);
    }
}
