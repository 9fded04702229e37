package net.lanlavia.app.data;

import net.lanlavia.app.utils.Constants;

/**
 * The cloud servers the app can talk to. CUSTOM has no URL of its own: its URL is the one stored
 * under the developer server URL preference.
 */
public enum ApiType {
    RELEASE(Constants.URLS.LIVE_PLANET_CLOUD),
    CUSTOM("");

    private final String serverUrl;

    ApiType(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public static ApiType fromOrdinal(int ordinal) {
        // An out-of-range ordinal throws ArrayIndexOutOfBoundsException. Ordinals follow
        // declaration order, so reordering the constants changes what a saved ordinal maps to.
        return values()[ordinal];
    }

    /** The type whose server URL is url; CUSTOM when none is. */
    public static ApiType fromUrl(String url) {
        for (ApiType type : values()) {
            // CUSTOM is skipped because its URL is not its own. A null url matches nothing and
            // gives CUSTOM.
            if (type != CUSTOM && type.serverUrl.equals(url)) {
                return type;
            }
        }
        return CUSTOM;
    }

    public static int count() {
        return values().length;
    }
}
