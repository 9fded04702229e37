/*
 * Holds five fixed string keys that name version entries: app, ExoPlayer core, ExoPlayer HLS,
 * GearVRf and sharelib. Each key is exposed through a static getter and through a matching
 * instance method on the Companion singleton, which just forwards to that static getter. The
 * values live in private static fields that nothing shown reassigns, so both paths return the same
 * string, for example "app_version" for the app version key.
 */
package net.lanlavia.app.developer;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DeveloperConstants {

    public static final String getAPP_VERSION_KEY() {
        return APP_VERSION_KEY;
    }

    public static final String getEXOPLAYER_CORE_VERSION_KEY() {
        return EXOPLAYER_CORE_VERSION_KEY;
    }

    public static final String getEXOPLAYER_HLS_VERSION_KEY() {
        return EXOPLAYER_HLS_VERSION_KEY;
    }

    public static final String getGEARVRF_VERSION_KEY() {
        return GEARVRF_VERSION_KEY;
    }

    public static final String getSHARELIB_VERSION_KEY() {
        return SHARELIB_VERSION_KEY;
    }

    private static String APP_VERSION_KEY = "app_version";
    private static String EXOPLAYER_CORE_VERSION_KEY = "exoplayer_core_version";
    private static String EXOPLAYER_HLS_VERSION_KEY = "exoplayer_hls_version";
    private static String GEARVRF_VERSION_KEY = "gearvrf_version";
    private static String SHARELIB_VERSION_KEY = "sharelib_version";

    public static final DeveloperConstants.Companion Companion = new DeveloperConstants.Companion(null);

    public static final class Companion {
        public final String getAppVersionKey() {
            return getAPP_VERSION_KEY();
        }

        public final String getExoplayerCoreVersionKey() {
            return getEXOPLAYER_CORE_VERSION_KEY();
        }

        public final String getExoplayerHlsVersionKey() {
            return getEXOPLAYER_HLS_VERSION_KEY();
        }

        public final String getGearvrfVersionKey() {
            return getGEARVRF_VERSION_KEY();
        }

        public final String getSharelibVersionKey() {
            return getSHARELIB_VERSION_KEY();
        }

        private Companion() {
        }

        /**
         * Public constructor used to build the Companion instance; it ignores the marker argument
         * and goes to the private constructor.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
