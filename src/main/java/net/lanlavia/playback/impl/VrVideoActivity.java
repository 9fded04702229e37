/*
 * Runs VR video playback on the GearVRf framework, turning launch extras into the configuration
 * objects a PlaybackMain presenter needs. onCreate restores any saved configs, then builds the
 * presenter and a TouchHandler and registers the presenter as the framework's main object. When
 * startPlayback is invoked, an RxJava chain takes the intent extras, or a default bundle built
 * from the videos.json asset when there are none, runs parseExtras on an IO thread, and on the
 * main thread starts the presenter or shows an error. The config fields are shared state written
 * by parseExtras and read by the start call, onSaveInstanceState and the capture callback.
 */
package net.lanlavia.playback.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.google.android.exoplayer2.util.Util;
import com.google.firebase.crash.FirebaseCrash;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import net.lanlavia.playback.ResourceIds;
import net.lanlavia.playback.callback.PlaybackCallbacks;
import net.lanlavia.playback.input.TouchHandler;
import net.lanlavia.playback.input.gesture.GestureUtil;
import net.lanlavia.playback.format.config.BufferConfig;
import net.lanlavia.playback.format.config.CaptureConfig;
import net.lanlavia.playback.format.config.ClientConfig;
import net.lanlavia.playback.format.config.QualityConfig;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.playback.format.datatype.ProjectionType;
import net.lanlavia.playback.format.datatype.StereoType;
import net.lanlavia.playback.format.state.PlaybackState;
import net.lanlavia.playback.util.ScreenshotUtil;
import net.lanlavia.sharelib.LogUtil;

import org.gearvrf.GVRActivity;

public class VrVideoActivity extends GVRActivity implements PlaybackCallbacks.CaptureListener, PlaybackMain.Listener {

    private static final String LOG_TAG = VrVideoActivity.class.getName();

    /**
     * Built in onCreate; the callbacks and lifecycle methods below call it without a null check,
     * so none of them may run before onCreate.
     */
    protected PlaybackMain presenter;
    protected TouchHandler touchHandler;

    /**
     * These config fields start as defaults and are replaced wholesale by parseExtras or by the
     * saved-state restore in onCreate.
     */
    protected ClientConfig clientConfig = new ClientConfig();
    protected BufferConfig bufferConfig = new BufferConfig();
    protected PlaybackState playbackState = new PlaybackState();
    protected CaptureConfig captureConfig = new CaptureConfig();
    protected ArrayList<ViewportConfig> viewports = new ArrayList<>();
    /**
     * Set from is_menu_needed; decides which presenter.start overload onNext uses.
     */
    private boolean isMenuNeeded = false;

    /**
     * The running extras-parsing chain, kept so a new startPlayback call or onDestroy can dispose
     * it before it reaches the presenter.
     */
    private Disposable subscription;

    /**
     * Returns false only for a null bundle, otherwise true. Malformed numeric strings make
     * Integer.valueOf, Integer.parseInt or Float.valueOf throw NumberFormatException, which leaves
     * the Rx chain through onError. Runs on an IO thread, so the fields it assigns are read only
     * after observeOn hands the result to the main thread.
     */
    private boolean parseExtras(Bundle bundle) {
        if (bundle == null) {
            return false;
        }

        for (String key : bundle.keySet()) {
            LogUtil.d(LOG_TAG, "bundle keys " + key);
        }

        LogUtil.d(LOG_TAG, "has extras");

        final String videoUrl = bundle.getString("video_path");
        final String videoUrl2 = bundle.getString("video_path_2");

        // ExoPlayer's Util.getUserAgent builds the user-agent string from the app label returned
        // by getAppLabel.
        final String userAgent = Util.getUserAgent(getApplicationContext(), getAppLabel(this));

        // Replaces the whole ClientConfig, so values from a restored instance do not carry over.
        clientConfig = new ClientConfig(videoUrl, userAgent)
                .setUrl2(videoUrl2);
        LogUtil.d(LOG_TAG, "videoUrl, videoUrl2 ok");

        final boolean isSystemPlayback = bundle.getBoolean("playback_native");
        clientConfig.setSystemPlayback(isSystemPlayback);

        final boolean isPausable = bundle.getBoolean("playback_pausable");
        clientConfig.setPausable(isPausable);

        final boolean debugMode = bundle.getBoolean("mode_debug");
        clientConfig.setDebug(debugMode);
        isMenuNeeded = bundle.getBoolean("is_menu_needed", false);
        LogUtil.d(LOG_TAG, "isSystemPlayback, isPausable, debugMode ok");


        // A non-empty viewport_data list takes priority; the per-key fallbacks below are used only
        // when it is missing or empty.
        ArrayList<ViewportConfig> parcelableConfigArrayList =
                bundle.getParcelableArrayList("viewport_data");


        if (parcelableConfigArrayList == null || parcelableConfigArrayList.isEmpty()) {
            // Single-viewport fallback: each setting comes from its own key with a default, so a
            // bundle without these keys still yields an equirectangular mono viewport with offset
            // 0.0, expansion 1.01, cap on and horizontal FOV 360.
            ViewportConfig viewport = new ViewportConfig();

            final String projection = bundle.getString("video_projection", ProjectionType.EQUIRECTANGULAR);
            viewport.setProjection(projection);
            LogUtil.d(LOG_TAG, "projection: " + projection);

            final String stereoType = bundle.getString("mode_stereo_type", StereoType.MONO);
            viewport.setStereoType(stereoType);
            LogUtil.d(LOG_TAG, "stereoType: " + stereoType);

            final boolean isSmooth = bundle.getBoolean("mode_smooth", false);
            viewport.setSmoothStep(isSmooth);
            LogUtil.d(LOG_TAG, "isSmooth: " + isSmooth);

            final boolean isSmartScaling = bundle.getBoolean("smart_scaling", false);
            viewport.setSmartScale(isSmartScaling);
            LogUtil.d(LOG_TAG, "isSmartScaling: " + isSmartScaling);

            final boolean isSmartSampling = bundle.getBoolean("smart_sampling", false);
            viewport.setSmartSampling(isSmartSampling);
            LogUtil.d(LOG_TAG, "isSmartSampling: " + isSmartSampling);

            // Numeric settings arrive as strings; a value such as "abc" makes Float.valueOf or
            // Integer.parseInt throw, failing the whole parse.
            final String cubeOffset = bundle.getString("cubemap_offset", "0.0");
            viewport.setOffsetZ(Float.valueOf(cubeOffset));
            LogUtil.d(LOG_TAG, "cubeOffset: " + cubeOffset);

            final String cubeExpansion = bundle.getString("cubemap_expansion", "1.01");
            viewport.setExpansionCoeff(Float.valueOf(cubeExpansion));
            LogUtil.d(LOG_TAG, "cubeExpansion: " + cubeExpansion);

            final boolean isCapRequired = bundle.getBoolean("mode_cap", true);
            viewport.setCapRequired(isCapRequired);
            LogUtil.d(LOG_TAG, "isCapRequired: " + isCapRequired);

            final boolean isEquiangular = bundle.getBoolean("video_equiangular", false);
            viewport.setEquiangular(isEquiangular);
            LogUtil.d(LOG_TAG, "isEquiangular: " + isEquiangular);

            final String cuboidWidth = bundle.getString("cuboid_width", "0");
            viewport.setCuboidWidth(Integer.parseInt(cuboidWidth));
            LogUtil.d(LOG_TAG, "cuboidWidth: " + cuboidWidth);

            final String cuboidHeight = bundle.getString("cuboid_height", "0");
            viewport.setCuboidHeight(Integer.parseInt(cuboidHeight));
            LogUtil.d(LOG_TAG, "cuboidHeight: " + cuboidHeight);

            final String horizontalFov = bundle.getString("horizontal_fov", "360");
            viewport.setHorizontalFov(Integer.parseInt(horizontalFov));
            LogUtil.d(LOG_TAG, "horizontalFov: " + horizontalFov);

            final String cuboidTbLength = bundle.getString("cuboid_tb_length", "0");
            viewport.setCuboidTbLength(Integer.parseInt(cuboidTbLength));
            LogUtil.d(LOG_TAG, "cuboidTbLength: " + cuboidTbLength);

            final String cuboidTbWidth = bundle.getString("cuboid_tb_width", "0");
            viewport.setCuboidTbWidth(Integer.parseInt(cuboidTbWidth));

            // The viewport's own settings become its single QualityConfig, giving it the same
            // qualities-list shape as a parsed viewport.
            ArrayList<QualityConfig> qualities= new ArrayList<>(Arrays.asList(viewport.asQualityConfig()));
            viewport.setQualities(qualities);
            // Replaces the existing list, which may already hold viewports restored from saved
            // state.
            viewports = new ArrayList<>();
            viewports.add(viewport);
            LogUtil.d(LOG_TAG, "setQualities ok ");
        } else {
            // pref_version is stored as an int and widened to long; here it is only logged.
            long version = bundle.getInt("pref_version");
            LogUtil.d(LOG_TAG, "version: " + version);
            viewports = parcelableConfigArrayList;
            // The list is non-empty here, so index 0 exists; its master playlist becomes the
            // client URL, the full list becomes the stream choices and stream 0 is selected.
            clientConfig.setUrl(viewports.get(0).getMasterPlaylist())
                    .setStreamConfigs(viewports)
                    .setStreamIndex(0);
        }

        // Each buffer size is applied only when its string is non-null and non-empty; an absent
        // key leaves that BufferConfig default in place.
        final String minBufferSize = bundle.getString("min_buffer_ms");
        final String maxBufferSize = bundle.getString("max_buffer_ms");
        final String playBufferSize = bundle.getString("buffer_playback_ms");
        final String playBackBufferSizeForRebuffer = bundle.getString("buffer_playback2_ms");
        bufferConfig = new BufferConfig();
        if (!TextUtils.isEmpty(minBufferSize)) {
            bufferConfig.setMinBuffer(Integer.valueOf(minBufferSize));
            LogUtil.d(LOG_TAG, "minBufferSize ok ");
        }
        if (!TextUtils.isEmpty(maxBufferSize)) {
            bufferConfig.setMaxBuffer(Integer.valueOf(maxBufferSize));
            LogUtil.d(LOG_TAG, "maxBufferSize ok ");
        }
        if (!TextUtils.isEmpty(playBufferSize)) {
            bufferConfig.setPlayBuffer(Integer.valueOf(playBufferSize));
            LogUtil.d(LOG_TAG, "playBuffer ok ");
        }
        if (!TextUtils.isEmpty(playBackBufferSizeForRebuffer)) {
            bufferConfig.setPlayBuffer2(Integer.valueOf(playBackBufferSizeForRebuffer));
            LogUtil.d(LOG_TAG, "playBuffer2 ok ");
        }

        final boolean isCaptureEnabled = bundle.getBoolean("capture_enable", false);
        final String captureWidth = bundle.getString("capture_width");
        final String captureHeight = bundle.getString("capture_height");
        final String captureFace = bundle.getString("capture_face");
        final String captureFrame = bundle.getString("capture_frame");
        // Capture settings follow the same non-empty rule, and the capture directory is resolved
        // only when capture is enabled.
        captureConfig = new CaptureConfig(isCaptureEnabled);

        if (!TextUtils.isEmpty(captureWidth)) {
            captureConfig.setCaptureWidth(Integer.valueOf(captureWidth));
            LogUtil.d(LOG_TAG, "captureWidth ok ");
        }
        if (!TextUtils.isEmpty(captureHeight)) {
            captureConfig.setCaptureHeight(Integer.valueOf(captureHeight));
            LogUtil.d(LOG_TAG, "captureHeight ok ");
        }
        if (!TextUtils.isEmpty(captureFace)) {
            captureConfig.setCaptureFace(Integer.valueOf(captureFace));
            LogUtil.d(LOG_TAG, "captureFace ok ");
        }
        if (!TextUtils.isEmpty(captureFrame)) {
            captureConfig.setCaptureFrame(Integer.valueOf(captureFrame));
            LogUtil.d(LOG_TAG, "captureFrame ok ");
        }
        if (isCaptureEnabled) {
            final String captureDir = ScreenshotUtil.getCaptureDir(this);
            captureConfig.setCaptureDir(captureDir);
            LogUtil.d(LOG_TAG, "isCaptureEnable ok ");
        }

        // Merges the parsed bundle back into the intent, so a default bundle from
        // loadDefaultBundle becomes the intent's extras; later startPlayback calls then see
        // non-empty extras and onSaveInstanceState saves them.
        getIntent().putExtras(bundle);
        LogUtil.d(LOG_TAG, "parseExtras ok ");

        return true;
    }

    /**
     * Reads the label of this activity's application through the given context's package manager.
     */
    public String getAppLabel(Context context) {
        CharSequence label = getApplicationInfo().loadLabel(context.getPackageManager());
        return label.toString();
    }

    /**
     * Writes the frame under the configured capture directory, then recycles the bitmap, so it
     * must not be used after this call, and resumes the presenter.
     */
    @Override
    public void onFrameCaptured(Bitmap bitmap, String captureDir, String frameId) {
        ScreenshotUtil.saveFrame(bitmap, captureConfig.getCaptureDir(), captureDir, frameId);
        bitmap.recycle();
        presenter.resume();
    }

    /**
     * Hook for subclasses; its value reaches presenter.start only on the branch where no menu is
     * needed.
     */
    protected boolean isMenuAllowed() {
        return true;
    }

    @Override
    public void pausePlayback() {
        presenter.pause();
    }

    /**
     * Builds a bundle shaped like real launch extras from the videos.json asset: viewports parsed
     * with version 0, the oldest JSON branch, and buffer sizes written as strings, such as min
     * 2000 and max 4000, because parseExtras reads them with getString. Throws IOException if the
     * asset cannot be opened.
     */
    protected Bundle loadDefaultBundle() throws IOException {
        InputStream is = getAssets().open("videos.json");
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        String json = new String(buffer, "UTF-8");
        ViewportConfig[] configs = ViewportJsonParser.parseViewports(0, json);
        ArrayList<ViewportConfig> arrayList = new ArrayList<>();
        Collections.addAll(arrayList, configs);
        Bundle bundle = new Bundle();
        bundle.putBoolean("default_data", true);
        bundle.putParcelableArrayList("viewport_data", arrayList);
        bundle.putBoolean("mode_cap", true);
        bundle.putString("min_buffer_ms", "2000");
        bundle.putString("max_buffer_ms", "4000");
        bundle.putString("buffer_playback_ms", "2500");
        bundle.putString("buffer_playback2_ms", "2500");
        bundle.putInt("pref_version", 66);
        bundle.putBoolean("is_menu_needed", false);
        return bundle;
    }

    /**
     * Captures the intent extras at call time and disposes any earlier chain, so only one parse
     * can reach the presenter, before starting a new one.
     */
    @Override
    public void startPlayback() {
        final Bundle extras = getIntent().getExtras();
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
        Observable.fromCallable(new Callable<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                // Without extras fall back to the bundled default videos
                boolean isDefaultExtra = extras == null || extras.isEmpty();
                if (isDefaultExtra) {
                    return loadDefaultBundle();
                }
                return extras;
            }
        })
                .flatMap(new Function<Bundle, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(final Bundle extras) throws Exception {
                        return Observable.fromCallable(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                return parseExtras(extras);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Stored as soon as the chain subscribes, before any result arrives, so
                        // dispose can cancel it at any point.
                        subscription = disposable;
                    }

                    @Override
                    public void onNext(Boolean isExtraOk) {
                        if (isExtraOk) {
                            // Without a menu the presenter gets the extra arguments 0, false and
                            // isMenuAllowed(); with a menu the four-argument overload is used.
                            if (!isMenuNeeded) {
                                presenter.start(clientConfig, bufferConfig, viewports, captureConfig, 0, false, isMenuAllowed());
                            } else {
                                presenter.start(clientConfig, bufferConfig, viewports, captureConfig);
                            }
                        } else {
                            presenter.showError(getString(ResourceIds.StringIds.stream_not_available));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any failure in loading or parsing, including IOException from the asset
                        // and NumberFormatException from bad numbers, is reported to Firebase
                        // crash reporting and shown as the stream-not-available message.
                        FirebaseCrash.report(throwable);
                        presenter.showError(getString(ResourceIds.StringIds.stream_not_available));
                    }

                    @Override
                    public void onComplete() {
                        // fromCallable emits one item and then completes, so this runs right after
                        // onNext on every successful parse.
                        presenter.onStreamEnded();
                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each event goes to TouchHandler and GestureUtil before normal dispatch, whose result is
        // returned.
        touchHandler.handleTouch(event);
        GestureUtil.recordTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the configs that onSaveInstanceState wrote under matching keys, and puts the
        // saved extras back on the intent so startPlayback parses the same data.
        if (savedInstanceState != null) {
            clientConfig = savedInstanceState.getParcelable("config_client");
            bufferConfig = savedInstanceState.getParcelable("config_buffer");
            playbackState = savedInstanceState.getParcelable("playback_state");
            captureConfig = savedInstanceState.getParcelable("capture_data");
            viewports = savedInstanceState.getParcelableArrayList("viewport_data");

            final Bundle nestedExtra = savedInstanceState.getBundle("intent_extra");
            if (nestedExtra != null) {
                getIntent().putExtras(nestedExtra);
            }
        }

        // Built after the restore so the presenter gets the restored playbackState object rather
        // than the fresh default.
        presenter = new PlaybackMain(this, this, playbackState, this);
        touchHandler = new TouchHandler(this, presenter);

        touchHandler.attach(presenter);


        // Registers the presenter with GVRActivity as the main object driving the VR scene.
        setMain(presenter);
    }

    @Override
    protected void onDestroy() {

        // Disposed before release so a late onNext cannot start or error on a released presenter.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }

        // release resources
        presenter.release();

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null) {
            LogUtil.e(LOG_TAG, "intent object for playback was null");
            return;
        }

        // Check for new intent with the Intent timestamp.
        if (intent.hasExtra("intent_data_timestamp")) {
            // Keeps the current intent when its timestamp is newer: with current 2000 and incoming
            // 1500, the current one is used. If the current intent has no timestamp, the fallback
            // is the present clock time, which exceeds any earlier stamp, so the current intent is
            // kept.
            long newId = intent.getLongExtra("intent_data_timestamp", System.currentTimeMillis());
            if (getIntent() != null
                    && getIntent().getLongExtra("intent_data_timestamp", System.currentTimeMillis()) > newId) {
                intent = getIntent();
            }
        }

        // Validate intent.
        String intentAction = intent.getAction();
        // An intent with no action or with ACTION_MAIN is not adopted. setIntent alone does not
        // restart playback; the new extras are read on the next startPlayback call.
        boolean hasEmptyIntentData = Intent.ACTION_MAIN.equals(intentAction);
        if (intentAction != null && !hasEmptyIntentData) {
            setIntent(intent);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Presenter pause and resume mirror the activity lifecycle.
        presenter.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys here must match those read in onCreate; the intent extras are nested under
        // intent_extra so a default bundle merged in by parseExtras survives recreation.
        outState.putParcelable("config_client", clientConfig);
        outState.putParcelable("config_buffer", bufferConfig);
        outState.putParcelable("playback_state", playbackState);
        outState.putParcelable("capture_data", captureConfig);
        outState.putParcelableArrayList("viewport_data", viewports);
        outState.putBundle("intent_extra", getIntent().getExtras());
        super.onSaveInstanceState(outState);
    }
}
