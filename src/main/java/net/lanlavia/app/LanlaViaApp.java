/*
 * Android creates this object before any activity, and onCreate fills the accessors that the
 * getters then hand out; until onCreate has run, every getter but getHeadsetPreviewState answers
 * null. User data is not loaded here: it stays null until a caller passes it to setUserData. The
 * headset preview state is one mutable object that the record methods change in place, so a caller
 * holding it sees later changes.
 */
package net.lanlavia.app;

import android.app.Application;

import com.google.vr.ndk.base.DaydreamApi;

import net.lanlavia.app.cameracontrol.HeadsetPreviewStateManager;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessible;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessor;
import net.lanlavia.app.cameracontrol.data.impl.CameraDataAccessorImpl;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.a.AnalyticsTracker;
import net.lanlavia.app.data.a.a.FirebaseAnalyticsTracker;
import net.lanlavia.app.data.impl.DataAccessorImpl;
import net.lanlavia.app.data.model.UserData;
import net.lanlavia.sharelib.LogUtil;

/**
 * The application: it starts logging and holds the app-wide data that presenters reach through
 * AppDataComponent, the camera's accessor (CameraDataAccessible) and the state of the camera's
 * headset preview.
 */
public class LanlaViaApp extends Application implements AppDataComponent, CameraDataAccessible,
        HeadsetPreviewStateManager {

    private DataAccessor dataAccessor;

    private AnalyticsTracker analyticsTracker;

    private UserData userData;

    private CameraDataAccessor cameraDataAccessor;

    private final HeadsetPreviewState headsetPreviewState = new HeadsetPreviewState(false, 0);

    /** Whether the device has Daydream's VR home, which lets headset playback open its menu. */
    public boolean vrHomeInstalled;

    @Override
    public void onCreate() {
        super.onCreate();
        // Every LogUtil call throws until this has run.
        LogUtil.initialize(this);
        dataAccessor = new DataAccessorImpl(this);
        analyticsTracker = new FirebaseAnalyticsTracker(this);
        cameraDataAccessor = new CameraDataAccessorImpl(this);
        // A null from DaydreamApi.create leaves vrHomeInstalled false; a created instance is
        // closed at once, since only whether it could be created is kept.
        DaydreamApi daydreamApi = DaydreamApi.create(this);
        vrHomeInstalled = daydreamApi != null;
        if (daydreamApi != null) {
            daydreamApi.close();
        }
    }

    @Override
    public DataAccessor getDataAccessor() {
        return dataAccessor;
    }

    @Override
    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    @Override
    public AnalyticsTracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    @Override
    public UserData getUserData() {
        // Null until setUserData is first called; afterwards it answers whatever was set last,
        // null included.
        return userData;
    }

    @Override
    public CameraDataAccessor getCameraDataAccessor() {
        return cameraDataAccessor;
    }

    @Override
    public void recordHeadsetPreviewStarted() {
        headsetPreviewState.headsetPreviewClicked = true;
        // Only a start stamps the time, in milliseconds since the epoch; recordHeadsetPreviewEnded
        // clears the flag but leaves the stamp of the last start.
        headsetPreviewState.timeStampHeadsetPreviewClicked = System.currentTimeMillis();
    }

    @Override
    public void recordHeadsetPreviewEnded() {
        headsetPreviewState.headsetPreviewClicked = false;
    }

    @Override
    public HeadsetPreviewState getHeadsetPreviewState() {
        return headsetPreviewState;
    }
}
