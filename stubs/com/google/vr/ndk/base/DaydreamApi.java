package com.google.vr.ndk.base;

import android.content.Context;

/**
 * Plain stand-in for the Google VR SDK's DaydreamApi: this machine has no Daydream services, so
 * create answers null, as the SDK does on a device without them.
 */
public class DaydreamApi {

    private DaydreamApi() {
    }

    public static DaydreamApi create(Context context) {
        return null;
    }

    public void close() {
    }
}
