package org.gearvrf;

import android.graphics.Bitmap;

/** Plain stand-in for GearVRf's GVRScreenshotCallback. */
public interface GVRScreenshotCallback {
    void onScreenCaptured(Bitmap bitmap);
}
