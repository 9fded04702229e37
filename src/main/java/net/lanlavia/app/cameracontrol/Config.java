/*
 * Holds app-wide constants. The app URL and the network service name and type come from
 * NativeConfig when the class loads. Fixed values set the discovery and connection timings, and
 * string constants give the SharedPreferences keys for camera mode and playback buffer settings.
 */
package net.lanlavia.app.cameracontrol;

import net.lanlavia.app.cameracontrol.utils.NativeConfig;

public class Config {
    /**
     * Each of these values is computed once, when Config is first loaded, so all readers see the
     * same value.
     */
    public static final String APP_URL = NativeConfig.appUrl();

    public static final String SERVICE_NAME = NativeConfig.serviceName();
    public static final String SERVICE_TYPE = NativeConfig.serviceType();

    public static final int NSD_DISCOVERY_TIMEOUT = 30;
    public static final int CONNECTION_INTERVAL = 5;

    public static final String PREF_CAMERA_CAP_KEY = "mode_cap";

    public static final String PREF_URL_KEY = "video_path";
    public static final String PREF_MIN_BUFFER_KEY = "min_buffer_ms";
    public static final String PREF_MAX_BUFFER_KEY = "max_buffer_ms";
    public static final String PREF_PLAYBACK_BUFFER_KEY = "buffer_playback_ms";
    public static final String PREF_PLAYBACK2_BUFFER_KEY = "buffer_playback2_ms";
}
