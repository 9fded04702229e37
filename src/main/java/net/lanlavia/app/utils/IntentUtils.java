/*
 * Builds and launches the app's outgoing intents: VR and preview playback, the web camera control
 * screen, the browser and email sharing. getIntent picks the VR target from the device
 * manufacturer, the installed companion apps and a settings flag, and it may answer
 * asynchronously. For that reason VR callers hand it a callback that adds extras and starts the
 * activity. addViewports writes the shared playback extras for a list of viewports, while the
 * headset preview writes its own smaller buffer values and a single viewport.
 */
package net.lanlavia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.preference.PreferenceManager;
import android.webkit.URLUtil;

import com.jaredrummler.android.device.DeviceName;

import java.util.ArrayList;

import net.lanlavia.app.R;
import net.lanlavia.app.daydream.DaydreamVideoActivity;
import net.lanlavia.app.cameracontrol.webcontrol.impl.WebControlActivity;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.details.impl.MonoscopicVrActivity;
import net.lanlavia.app.findevent.impl.FindEventActivity;
import net.lanlavia.app.getvrapp.impl.GetVRAppActivity;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.sharelib.IntentUtil;
import net.lanlavia.sharelib.LogUtil;

public class IntentUtils {

    /**
     * Request code passed by openWebControl, so the calling activity can match the result in
     * onActivityResult.
     */
    public static final int WEB_ACTIVITY_REQUEST_CODE = 111;
    private static String LOG_TAG = IntentUtils.class.getSimpleName();

    private static void addViewports(Intent intent, ArrayList<ViewportConfig> viewports, boolean isCapMode, int currentViewport) {
        String masterPlaylistPath = "";
        // The path stays empty when there is no list or currentViewport is at or past its end; the
        // extras are still written.
        if (viewports != null && !viewports.isEmpty() && viewports.size() > currentViewport) {
            masterPlaylistPath = viewports.get(currentViewport).getMasterPlaylist();
        }

        if (viewports != null) {
            // Sets the cap flag on the caller's own config objects, so the change is visible to
            // the caller after this returns and is also what gets parceled below.
            for (ViewportConfig config : viewports) {
                config.setCapRequired(isCapMode);
            }
        }

        LogUtil.v(LOG_TAG, "using playlist URL = " + masterPlaylistPath);
        intent.setAction("net.lanlavia.playback.PLAY");
        intent.putExtra("video_path", masterPlaylistPath);
        intent.putExtra("video_index", currentViewport);
        intent.putParcelableArrayListExtra("viewport_data", viewports);
        intent.putExtra("pref_version", 1432);
        intent.putExtra("is_menu_needed", false);
        intent.putExtra("mode_cap", isCapMode);
        // Buffer sizes go in as strings, so the receiver must read them with getStringExtra; they
        // are far larger than the headset preview's 5400 and 5500.
        intent.putExtra("min_buffer_ms", "39500");
        intent.putExtra("max_buffer_ms", "40000");
        intent.putExtra("buffer_playback_ms", "1500");
        intent.putExtra("buffer_playback2_ms", "1500");
        // Records when the extras were built, in milliseconds since the epoch.
        intent.putExtra("intent_data_timestamp", System.currentTimeMillis());
    }

    private static Intent createFallbackIntent(Context context) {
        // Explicit fallback intent handed to every IntentUtil lookup below; IntentUtil decides
        // what each lookup returns.
        Intent fallbackIntent = new Intent(context, DaydreamVideoActivity.class);
        fallbackIntent.addCategory("com.google.intent.category.DAYDREAM");
        return fallbackIntent;
    }

    private interface GetIntentCallback {
        void onIntentCreated(Intent intent);
    }

    private static void getIntent(Context context, GetIntentCallback callback) {
        // Exactly one callback runs per call. On the manufacturer branch without the VR app
        // installed, it comes later from the device-name lookup, which is why that path returns
        // early; every other branch calls back at once.
        if (Build.MANUFACTURER.toLowerCase().equals("samsung")) {
            if (!IntentUtil.isLanlaViaVrInstalled(context)) {
                // Device name lookup is asynchronous; the callback receives the intent once it is known
                DeviceName.with(context).request((deviceInfo, error) -> {
                    Intent intent;
                    // Both the market-name prefix and the settings flag must hold to offer the
                    // get-VR-app screen. Casting the application context requires the Application
                    // to implement AppDataComponent, or it throws ClassCastException.
                    if (deviceInfo.marketName.toLowerCase().startsWith("galaxy")
                            && ((AppDataComponent) context.getApplicationContext()).getSettings().isGetVrAppEnabled()) {
                        intent = GetVRAppActivity.Companion.createIntent(context);
                    } else {
                        intent = IntentUtil.getIntent(context, createFallbackIntent(context));
                    }

                    callback.onIntentCreated(intent);
                });
                return;
            }

            callback.onIntentCreated(IntentUtil.getIntent(context, createFallbackIntent(context)));
        } else if (IntentUtil.isLanlaViaDayDreamInstalled(context)) {
            callback.onIntentCreated(IntentUtil.getDayDreamIntent(context, createFallbackIntent(context)));
        } else {
            final AppDataComponent component = (AppDataComponent) context.getApplicationContext();
            // Devices rated Daydream-compatible get the same offer screen when the setting is on;
            // all others get the generic lookup.
            if (Utils.getCompatibleUnityType(context) == Utils.CompatibleUnityType.DAYDREAM
                    && component.getSettings().isGetVrAppEnabled()) {
                callback.onIntentCreated(GetVRAppActivity.Companion.createIntent(context));
            } else {
                callback.onIntentCreated(IntentUtil.getIntent(context, createFallbackIntent(context)));
            }
        }
    }

    public static void openHeadsetPreviewWithConfig(Context context, ViewportConfig viewportConfig, boolean isCapMode) {
        // A null config opens nothing and reports nothing.
        if (viewportConfig == null) {
            return;
        }

        LogUtil.v(LOG_TAG, "openHeadsetPreviewWithConfig config = url: " + viewportConfig.getMasterPlaylist() + " smoothstep = " + viewportConfig.isSmoothStep() + " stereoType = " + viewportConfig.getStereoType());
        // Changes the caller's config before the callback runs, so the flag is set even if the
        // intent arrives later.
        viewportConfig.setCapRequired(isCapMode);
        getIntent(context, intent -> {
            // setFlags replaces any flags the chosen intent already had; FLAG_ACTIVITY_NEW_TASK
            // lets a non-Activity context start it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Preview buffers are 5400 to 5500 ms, against 39500 to 40000 ms in addViewports.
            intent.putExtra("min_buffer_ms", "5400");
            intent.putExtra("max_buffer_ms", "5500");
            intent.putExtra("buffer_playback_ms", "1800");
            intent.putExtra("buffer_playback2_ms", "2500");

            intent.putExtra("mode_cap", isCapMode);
            intent.putExtra("playback_native", false);
            intent.putExtra("video_projection", "equirect");
            intent.putExtra("mode_stereo_type", viewportConfig.getStereoType());
            intent.putExtra("mode_smooth", viewportConfig.isSmoothStep());

            intent.putExtra("video_path", viewportConfig.getMasterPlaylist());
            intent.putExtra("is_menu_needed", false);
            intent.putExtra("pref_version", 1432);
            ArrayList<ViewportConfig> viewports = new ArrayList<>();
            viewports.add(viewportConfig);

            intent.putParcelableArrayListExtra("viewport_data", viewports);
            context.startActivity(intent);
        });
    }

    public static void openNextScreen(Activity currentActivity, Class targetActivity, int requestCode) {
        currentActivity.startActivityForResult(new Intent(currentActivity, targetActivity), requestCode);
    }

    public static void openNextScreen(Context currentContext, Class targetActivity) {
        currentContext.startActivity(new Intent(currentContext, targetActivity));
    }

    public static void openPreviewMode(Activity currentActivity, String previewUrl, ArrayList<ViewportConfig> viewports, boolean isCapMode, int currentViewport) {
        Intent intent = new Intent(currentActivity, MonoscopicVrActivity.class);
        IntentUtils.addViewports(intent, viewports, isCapMode, currentViewport);
        intent.putExtra("playback_preview_url", previewUrl);
        // The result returns to currentActivity.onActivityResult with request code 999.
        currentActivity.startActivityForResult(intent, 999);
    }

    public static void openUriInBrowser(Context context, Uri uri) {
        // URLUtil.isNetworkUrl accepts only http and https URLs; anything else is logged and no
        // activity starts.
        if (URLUtil.isNetworkUrl(uri.toString()))
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        else
            LogUtil.e("Url is not a network URL", "Network url " + uri.toString() + " is not a valid network url");
    }

    public static void openVrMode(Context context, Bundle intentExtras) {
        getIntent(context, intent -> {
            SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            intent.putExtras(intentExtras);
            // Put after the bundle, so mode_debug from preferences overrides any key of the same
            // name in intentExtras.
            intent.putExtra("mode_debug", appPrefs.getBoolean("mode_debug", false));
            context.startActivity(intent);
        });
    }

    public static void openVrMode(Context context, ArrayList<ViewportConfig> viewports, boolean isCapMode, int currentViewport) {
        getIntent(context, intent -> {
            SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            IntentUtils.addViewports(intent, viewports, isCapMode, currentViewport);
            intent.putExtra("mode_debug", appPrefs.getBoolean("mode_debug", false));
            context.startActivity(intent);
        });
    }

    public static void openVrModeCardboard(Context context, ArrayList<ViewportConfig> viewports, boolean isCapMode, int currentViewport) {
        // Unlike openVrMode, this skips getIntent and starts synchronously with the cardboard
        // intent.
        SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Intent intent = IntentUtil.getCardboardIntent(context, createFallbackIntent(context));
        IntentUtils.addViewports(intent, viewports, isCapMode, currentViewport);
        intent.putExtra("mode_debug", appPrefs.getBoolean("mode_debug", false));
        context.startActivity(intent);
    }

    public static void openWebControl(Activity activity, String host) {
        WebControlActivity.startActivity(activity, host, WEB_ACTIVITY_REQUEST_CODE);
    }

    public static void searchEvent(Context context) {
        FindEventActivity.start(context);
    }

    public static void shareContentViaEmail(Context context, String webUrl) {
        Intent Email = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto URI limits the choice to email apps and leaves the
        // recipient empty.
        Email.setData(Uri.parse("mailto:"));
        Email.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_video_subject));
        Email.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_video_code_message, webUrl));
        context.startActivity(Email);
    }

    public static void shareMyEventCodeViaEmail(Context context, String webUrl) {
        Intent Email = new Intent(Intent.ACTION_SENDTO);
        Email.setData(Uri.parse("mailto:"));
        Email.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.live_event_share_code_subject));
        Email.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.live_event_share_code_message, webUrl));
        context.startActivity(Email);
    }
}
