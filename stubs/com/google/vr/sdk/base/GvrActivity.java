package com.google.vr.sdk.base;

import android.app.Activity;

/**
 * Plain stand-in for the Google VR SDK's Cardboard activity: it hands its lifecycle to the
 * GvrView it is given.
 */
public class GvrActivity extends Activity {

    private GvrView gvrView;

    /**
     * The trigger-emulation flag is ignored here; the real activity turns emulation on with it.
     */
    public void setGvrView(GvrView gvrView, boolean enableCardboardTriggerEmulation) {
        this.gvrView = gvrView;
    }

    public GvrView getGvrView() {
        return gvrView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gvrView != null) {
            gvrView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (gvrView != null) {
            gvrView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (gvrView != null) {
            gvrView.shutdown();
        }
        super.onDestroy();
    }
}
