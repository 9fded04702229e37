package com.google.firebase.crash;

import android.util.Log;

/**
 * Plain stand-in for Firebase Crash Reporting (a Google service that is not rebuilt here): it
 * writes each report to the log instead of sending it.
 */
public final class FirebaseCrash {

    private FirebaseCrash() {
    }

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "report", throwable);
    }
}
