package com.google.vr.sdk.base;

import android.app.Activity;

/**
 * Plain stand-in for the Google VR SDK's Android compatibility helper: it hands the request to
 * the window, as the platform offers it.
 */
public final class AndroidCompat {

    private AndroidCompat() {
    }

    public static void setSustainedPerformanceMode(Activity activity, boolean enabled) {
        activity.getWindow().setSustainedPerformanceMode(enabled);
    }
}
