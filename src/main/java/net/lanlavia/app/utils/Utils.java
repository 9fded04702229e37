/*
 * Static helpers that detect which headset runtime a device supports and that launch viewer
 * screens. The three methods taking the app share one pattern. When the DataAccessor says a
 * slow-connection warning is due and a camera has been added before, a short-timeout connection
 * check against the camera's fixed address runs first. A reply routes to the slow-internet screen,
 * while an HTTP or other error falls back to the normal viewer. Otherwise the viewer starts at
 * once. With the check, the screen is opened from the subscriber callbacks rather than directly in
 * the method.
 */
package net.lanlavia.app.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.vr.ndk.base.DaydreamApi;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import net.lanlavia.app.BaseActivity;
import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessor;
import net.lanlavia.app.cameracontrol.data.model.CameraData;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.HttpErrorSubscriber;
import net.lanlavia.app.monopanview.impl.EventMonoViewActivity;
import net.lanlavia.app.slowinternet.impl.SlowInternetActivity;
import net.lanlavia.playback.format.config.QualityConfig;
import net.lanlavia.playback.format.config.ViewportConfig;

/**
 * Utility class
 *
 */
public class Utils {
    public enum CompatibleUnityType {
        DAYDREAM, OCULUS, NOT_COMPATIBLE
    }

    /**
     * The manufacturer check runs first, so a Samsung device reports OCULUS even when Daydream is
     * available. The comparison is case-insensitive because the name is lower-cased. A non-null
     * DaydreamApi is taken as Daydream support.
     */
    public static CompatibleUnityType getCompatibleUnityType(Context context) {
        if (Build.MANUFACTURER.toLowerCase().equals("samsung")) {
            return CompatibleUnityType.OCULUS;
        }
        if (DaydreamApi.create(context) != null) {
            return CompatibleUnityType.DAYDREAM;
        }
        return CompatibleUnityType.NOT_COMPATIBLE;
    }

    public static boolean isCompatibleWithUnityApp(Context context) {
        return getCompatibleUnityType(context) != CompatibleUnityType.NOT_COMPATIBLE;
    }

    /**
     * Rendering settings from the first quality entry are written onto the caller's viewportConfig
     * in place, and view group, angle and timestamp are reset to zero. The config is then sent as
     * a single-element list, titled with the camera name.
     */
    public static void openMonoViewForCameraPreview(BaseActivity activity, ViewportConfig viewportConfig, CameraData cameraData) {
        ArrayList<QualityConfig> qualityConfigs = viewportConfig.getQualities();
        // With a null or empty quality list, the config is passed on unchanged.
        if (qualityConfigs != null && qualityConfigs.size() > 0) {
            QualityConfig qualityConfig = qualityConfigs.get(0);
            viewportConfig
                    .setProjection(qualityConfig.getProjection())
                    .setStereoType((qualityConfig.getStereoType()))
                    .setFaceOrder(qualityConfig.getFaceOrder())
                    .setSmoothStep(qualityConfig.isSmoothStep())
                    .setOffsetZ(qualityConfig.getOffsetZ())
                    .setViewportNum(qualityConfig.getNumViewports())
                    .setExpansionCoeff(qualityConfig.getExpansionCoeff())
                    .setViewGroup(0)
                    .setViewportAngle(0.0f)
                    .setTimestamp(0L);
        }

        ArrayList<ViewportConfig> listViewportConfigs = new ArrayList<>();
        listViewportConfigs.add(viewportConfig);
        EventMonoViewActivity.start(activity, cameraData.getName(), listViewportConfigs);
    }

    /**
     * Chooses between the slow-internet screen and the event viewer, forwarding title, live flag,
     * cap flag and configs unchanged to whichever screen opens.
     */
    public static void openMonoViewWithViewportConfigs(final BaseActivity activity, LanlaViaApp app,
                                                       final String videoTitle,
                                                       final ArrayList<ViewportConfig> viewportConfigs,
                                                       final boolean isLiveEvent,
                                                       final boolean isCapRequired) {
        final DataAccessor dataAccessor = app.getDataAccessor();
        CameraDataAccessor cameraDataAccessor = app.getCameraDataAccessor();

        // Both conditions must hold. If either is false, no connection check is made and the
        // viewer opens directly.
        if (dataAccessor.shouldShowSlowInternetWarning() && dataAccessor.isAddCameraDoneOnce()) {
            cameraDataAccessor.verifyConnectionWithShortTimeout(Constants.CAMERA_STATIC_IP, new HttpErrorSubscriber<CameraData>() {
                // The Disposable is not kept, so the check cannot be cancelled from here.
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CameraData value) {
                    SlowInternetActivity.startWithOptions(activity, videoTitle, viewportConfigs, isLiveEvent, isCapRequired, true);
                }

                @Override
                public void onHttpError(int httpCode) {
                    // An HTTP error leads to the same event viewer as the branch without a check.
                    EventMonoViewActivity.startEvent(activity, videoTitle, isLiveEvent, isCapRequired, viewportConfigs);
                }

                @Override
                public void onCommonError(Throwable t) {
                    // Any other failure also falls back to the event viewer.
                    EventMonoViewActivity.startEvent(activity, videoTitle, isLiveEvent, isCapRequired, viewportConfigs);
                }
            });
        } else {
            EventMonoViewActivity.startEvent(activity, videoTitle, isLiveEvent, isCapRequired, viewportConfigs);
        }
    }

    /**
     * Private overloads that wrap IntentUtils, used as the fallback path by both VR launchers
     * below.
     */
    private static void openVrMode(Context context, Bundle extras) {
        IntentUtils.openVrMode(context, extras);
    }

    private static void openVrMode(Context context, ArrayList<ViewportConfig> viewportConfigs, boolean isCapRequired) {
        IntentUtils.openVrMode(context, viewportConfigs, isCapRequired, 0);
    }

    /**
     * Same check-then-launch pattern, but the extras Bundle is forwarded untouched to either the
     * slow-internet screen or VR mode.
     */
    public static void openVrModeWithBundle(final Context context, LanlaViaApp app, final Bundle extras) {
        final DataAccessor dataAccessor = app.getDataAccessor();
        final CameraDataAccessor cameraDataAccessor = app.getCameraDataAccessor();

        if (dataAccessor.shouldShowSlowInternetWarning() && dataAccessor.isAddCameraDoneOnce()) {
            cameraDataAccessor.verifyConnectionWithShortTimeout(Constants.CAMERA_STATIC_IP, new HttpErrorSubscriber<CameraData>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CameraData value) {
                    SlowInternetActivity.startWithExtras(context, extras);
                }

                @Override
                public void onHttpError(int httpCode) {
                    openVrMode(context, extras);
                }

                @Override
                public void onCommonError(Throwable t) {
                    openVrMode(context, extras);
                }
            });
        } else {
            openVrMode(context, extras);
        }
    }

    /**
     * Same check-then-launch pattern for a list of viewport configs. The slow-internet screen is
     * started without a title, and the fallback opens VR mode directly.
     */
    public static void openVrModeWithViewportConfigs(final Context context, LanlaViaApp app, final ArrayList<ViewportConfig> viewportConfigs, final boolean isCapRequired) {
        final DataAccessor dataAccessor = app.getDataAccessor();
        final CameraDataAccessor cameraDataAccessor = app.getCameraDataAccessor();

        if (dataAccessor.shouldShowSlowInternetWarning() && dataAccessor.isAddCameraDoneOnce()) {
            cameraDataAccessor.verifyConnectionWithShortTimeout(Constants.CAMERA_STATIC_IP, new HttpErrorSubscriber<CameraData>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CameraData value) {
                    SlowInternetActivity.startWithoutTitle(context, viewportConfigs, isCapRequired);
                }

                @Override
                public void onHttpError(int httpCode) {
                    openVrMode(context, viewportConfigs, isCapRequired);
                }

                @Override
                public void onCommonError(Throwable t) {
                    openVrMode(context, viewportConfigs, isCapRequired);
                }
            });
        } else {
            openVrMode(context, viewportConfigs, isCapRequired);
        }
    }

    public static class CameraUtils {
        /**
         * Returns "" for a null or empty id or one shorter than 7 characters, so at least one
         * character remains after index 6. Otherwise the prefix is joined with everything from
         * index 6 on. Example: "ABCDEF1234" gives "vistacam-1234".
         */
        public static String getCameraSSIDFromCameraId(String cameraId) {
            if (TextUtils.isEmpty(cameraId) || cameraId.length() < 7) {
                return "";
            }
            return "vistacam-" + cameraId.substring(6);
        }
    }
}
