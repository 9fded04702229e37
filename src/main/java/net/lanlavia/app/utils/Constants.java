/*
 * Holds string constants shared across the app: default names, a camera address that a system
 * property can override, external links, path and query fragments for server and camera requests,
 * and JSON and token field names. Callers join these values to other strings, so each one is used
 * exactly as written, slashes included.
 */
package net.lanlavia.app.utils;

public class Constants {

    public static final String CAMERA_DEFAULT_NAME = "My Camera";
    public static final String DEFAULT_LIVE_EVENT_NAME = "Orbitcast Livestream";
    public static final String CAMERA_AP_NAME_PREFIX = "lanlavia-";
    /**
     * Fixed address of the camera on its own access point network. Camera endpoint paths below are
     * appended to a host such as this one. The system property "lanlavia.camera.address" points it
     * elsewhere (runs and tests: the camera stand-in on this machine).
     */
    public static final String CAMERA_STATIC_IP =
            System.getProperty("lanlavia.camera.address", "192.168.12.1");

    /**
     * These are inner classes, not static nested ones. Before Java 16 an inner class may hold only
     * static fields that are compile-time constants, so a computed value such as CAMERA_STATIC_IP
     * has to live in the outer class.
     */
    public class URLS {
        public static final String LIVE_PLANET_CLOUD = "https://cloud.orbitcast.example/";
        public static final String HELP_FAQ = "https://support.orbitcast.example/";
        public static final String TOS = "https://cloud.orbitcast.example/terms";
        public static final String DOWNLOAD_LIVE_PLANET_APP_DAYDREAM_URL = "https://play.app.goo.gl/?link=https://play.google.com/store/apps/details?id=net.lanlavia.daydream";
        public static final String DOWNLOAD_LIVE_PLANET_APP_OCULUS_URL = "https://www.oculus.com/experiences/gear-vr/1734895053299764";
        public static final String BUY_CAMERA = "https://www.orbitcast.example/camera.html";
    }

    public class ServerEndPoints {
        /**
         * PAGE_SIZE opens the query string and PAGE_ITEM_OFFSET continues it, so a paged request
         * is built as path + PAGE_SIZE + n + PAGE_ITEM_OFFSET + m, giving for example
         * ...?limit=20&offset=40.
         */
        public static final String PAGE_SIZE = "?limit=";
        public static final String PAGE_ITEM_OFFSET = "&offset=";
        public static final String PREVIEW_BROADCASTS_POSTFIX = "/broadcasts/";
        public static final String GET_CAMERA_LIST = "cameras";
        public static final String LIVE_EVENT_START_STREAMING = "/publish/";
        public static final String LIVE_EVENT_CANCEL_STREAMING = "/cancel/";
        public static final String EVENT_PUBLIC = "/public/";
        public static final String LIVE_EVENT_COMPLETE = "/complete/";

        public static final String SIGN_UP_COMPANIES = "companies/";

        public static final String HIGHLIGHTS = "/highlights";
        public static final String VIDEOS = "/videos";
        public static final String SPOTLIGHT = "spotlight";
        public static final String FEATURED = "featured";
        /**
         * This value already carries a query, so any further parameter appended to it must start
         * with an ampersand, not a question mark.
         */
        public static final String WEEKLY_FEATURED = FEATURED + "?weekly";
        public static final String RELATED_VIDEOS = "videos/";
        public static final String SHARED_EVENTS = "shared-events/";
        public static final String POPULAR = "/popular";
        public static final String RELATED = "/related";
        public static final String RECENTS = "/recents";
        public static final String MY_EVENTS = "my";
    }

    public class RequestJSONParams {
        public static final String CREATE_EVENT_NAME = "name";
        public static final String CREATE_EVENT_DESC = "description";
        public static final String CREATE_EVENT_TYPE = "type";
        public static final String CREATE_EVENT_THUMBNAIL = "image_data";
        public static final String CREATE_EVENT_CAMERA_IDS_LIST = "camera_ids";

        public static final String SIGN_UP_COMPANY_NAME = "company_name";
    }

    public class CameraEndPoints {
        /**
         * Both paths begin with a slash, so the host they follow should have no trailing slash.
         */
        public static final String AUTH = "/api/auth/camera";
        public static final String HEADSET_PREVIEW_STREAM = "/api/states/stream";
    }

    public class CameraRequestJSONParams {
        public static final String ACCESS_TOKEN = "access_token";
    }

    public class RefreshTokenParams {
        public static final String REFRESH_TOKEN = "refresh_token";
        public static final String GRANT_TYPE = "grant_type";
        public static final String CLIENT_ID = "client_id";

        /**
         * GRANT_TYPE_VALUE matches the text of the REFRESH_TOKEN key, because an OAuth 2.0 refresh
         * grant sends grant_type=refresh_token alongside the refresh_token field itself.
         */
        public static final String GRANT_TYPE_VALUE = "refresh_token";
        public static final String CLIENT_ID_VALUE = "mobile";
    }
}
