/*
 * Sends each AnalyticsTracker event to Firebase Analytics through a single instance obtained in
 * the constructor. Standard events (app open, search, item view, content selection, login, item
 * list) use Firebase's predefined event and parameter names, with arguments packed into a Bundle.
 * Enum arguments are sent by their name. The login-form, sign-up and restore steps instead log a
 * custom event whose name comes from NativeConfig, with no parameters.
 */
package net.lanlavia.app.data.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.lanlavia.app.data.a.AnalyticsTracker;
import net.lanlavia.app.utils.NativeConfig;

public class FirebaseAnalyticsTracker implements AnalyticsTracker {

    /**
     * Every method below logs through this instance.
     */
    private FirebaseAnalytics mAnalytics;

    /**
     * getInstance returns Firebase's shared instance for the app, so trackers built from different
     * contexts all log to the same place.
     */
    public FirebaseAnalyticsTracker(Context context) {
        mAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void logAppOpen() {
        // APP_OPEN carries no parameters, so an empty Bundle is sent.
        Bundle bundle = new Bundle();
        mAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);
    }

    @Override
    public void setCurrentScreen(Activity activity, final String screenName, final String screenClass) {
        // Delegates directly and logs no event itself; Firebase ties the name and class to the
        // given activity.
        mAnalytics.setCurrentScreen(activity, screenName, screenClass);
    }

    @Override
    public void logSearch(final String searchTerm) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchTerm);
        mAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);
    }
    @Override
    public void logViewItem(final String itemId, final String itemLocationId) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_LOCATION_ID, itemLocationId);
        mAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    @Override
    public void logSelectContent(ContentType eventType, final String eventId) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, eventId);
        // The enum's name becomes the value; for example, ContentType.EVENT is sent as "EVENT".
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, eventType.toString());
        mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void logLogin(SignUpMethod method) {
        Bundle bundle = new Bundle();
        // Login reuses the SIGN_UP_METHOD parameter, so the value is "CLOUD" or "SOCIAL".
        bundle.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, method.toString());
        mAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }

    @Override
    public void logLoginOpen() {
        // Custom event whose name comes from NativeConfig; null attaches no parameters. The
        // remaining form-step methods follow this same pattern.
        mAnalytics.logEvent(NativeConfig.eventLoginOpen(), null);
    }

    @Override
    public void logViewItemList(final String categories) {
        Bundle bundle = new Bundle();
        // The whole categories string is stored as given in a single ITEM_CATEGORY parameter.
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, categories);
        mAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);
    }

    @Override public void logLoginInput() {
        mAnalytics.logEvent(NativeConfig.eventLoginInput(), null);
    }

    @Override public void logLoginPassInput() {
        mAnalytics.logEvent(NativeConfig.eventLoginPassInput(), null);
    }

    @Override public void logLoginClick() {
        mAnalytics.logEvent(NativeConfig.eventLoginClick(), null);
    }

    @Override public void logSignupOpen() {
        mAnalytics.logEvent(NativeConfig.eventSignupOpen(), null);
    }

    @Override public void logSignupNameInput1() {
        mAnalytics.logEvent(NativeConfig.eventSignupNameInput1(), null);
    }

    @Override public void logSignupNameInput2() {
        mAnalytics.logEvent(NativeConfig.eventSignupNameInput2(), null);
    }

    @Override public void logSignupEmailInput() {
        mAnalytics.logEvent(NativeConfig.eventSignupEmailInput(), null);
    }

    @Override public void logSignupPassInput() {
        mAnalytics.logEvent(NativeConfig.eventSignupPassInput(), null);
    }

    @Override public void logSignupTermsRead() {
        mAnalytics.logEvent(NativeConfig.eventSignupTermsRead(), null);
    }

    @Override public void logSignupTermsApprove() {
        mAnalytics.logEvent(NativeConfig.eventSignupTermsApprove(), null);
    }

    @Override public void logSignupClick() {
        mAnalytics.logEvent(NativeConfig.eventSignupClick(), null);
    }

    @Override
    public void logRestoreOpen() {
        mAnalytics.logEvent(NativeConfig.eventRestoreOpen(), null);
    }

    @Override
    public void logRestoreClick() {
        mAnalytics.logEvent(NativeConfig.eventRestoreClick(), null);
    }
}
