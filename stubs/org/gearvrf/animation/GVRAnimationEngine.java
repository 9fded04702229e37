package org.gearvrf.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Plain stand-in for GearVRf's GVRAnimationEngine: steps each started animation every 16 ms on
 * the main looper until its duration has passed.
 */
public class GVRAnimationEngine {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void start(GVRAnimation animation) {
        long start = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Steps on the main looper every 16 ms, not on GearVRf's per-frame callback.
                float ratio = (SystemClock.uptimeMillis() - start) / (animation.duration * 1000f);
                if (ratio >= 1) {
                    animation.finish();
                } else {
                    animation.animate(ratio);
                    handler.postDelayed(this, 16);
                }
            }
        });
    }
}
