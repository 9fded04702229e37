/*
 * Defines the analytics events the app can report (app open, screen changes, search, item views,
 * login, sign-up and password-restore steps) as a contract that callers use without knowing the
 * backend. The nested enums give fixed values for content type, discover filter and sign-in
 * method. ScreenNames holds screen labels that are read from NativeConfig once, when that class is
 * first initialized.
 */
package net.lanlavia.app.data.a;

import android.app.Activity;

import net.lanlavia.app.utils.NativeConfig;

public interface AnalyticsTracker {
    void logAppOpen();

    void setCurrentScreen(Activity activity, String screenName, String screenClass);

    void logSearch(String searchTerm);

    void logViewItem(String itemId, String itemLocationId);
    /**
     * The content type is passed as an enum rather than a free string, so only the listed
     * ContentType values can be reported.
     */
    void logSelectContent(ContentType eventType, String eventId);
    void logLogin(SignUpMethod method);

    void logLoginOpen();

    void logViewItemList(String s);

    void logLoginInput();

    void logLoginPassInput();

    void logLoginClick();

    void logSignupOpen();

    void logSignupNameInput1();

    void logSignupNameInput2();

    void logSignupEmailInput();

    void logSignupPassInput();

    void logSignupTermsRead();

    void logSignupTermsApprove();

    void logSignupClick();

    void logRestoreOpen();

    void logRestoreClick();

    enum ContentType {
        EVENT
    }

    enum DiscoverFilter {
        ALL, PAID, FREE, FAVORITE
    }

    /**
     * The constant's name is the value reported as the sign-in method.
     */
    enum SignUpMethod {
        CLOUD, SOCIAL
    }

    /**
     * Each label is fetched from NativeConfig during class initialization, so later reads see the
     * same values.
     */
    class ScreenNames {
        public static final String SCREEN_SPLASH = NativeConfig.analyticsSplash();
        public static final String SCREEN_SIGN_IN = NativeConfig.analyticsSignIn();
        public static final String SCREEN_SIGN_UP = NativeConfig.analyticsSignUp();
        public static final String SCREEN_RESTORE_PASS = NativeConfig.analyticsRestorePass();
        public static final String SCREEN_DISCOVER_ALL = NativeConfig.analyticsDiscoverAll();
        public static final String SCREEN_DISCOVER_PAID = NativeConfig.analyticsDiscoverPaid();
        public static final String SCREEN_DISCOVER_FREE = NativeConfig.analyticsDiscoverFree();
        public static final String SCREEN_FAVORITES = NativeConfig.analyticsFavorites();
        public static final String SCREEN_EVENT_DETAILS = NativeConfig.analyticsEventDetails();
    }


}
