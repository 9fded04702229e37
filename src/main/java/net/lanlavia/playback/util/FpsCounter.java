/*
 * Counts onFrame calls and, once at least 1000 ms have passed since the last sample, stores that
 * count as fps and starts counting again.
 */
package net.lanlavia.playback.util;

// Simple mechanism to track playback fps
public class FpsCounter {
    private int frameCount = 0;
    private long lastSampleTime = 0;
    private float fps;

    public void onFrame() {
        frameCount++;

        if ( System.currentTimeMillis() - lastSampleTime >= 1000 ) {
            fps = frameCount / 1.0f;
            frameCount = 0;
            lastSampleTime = System.currentTimeMillis();
        }
    }
}
