/*
 * Callback through which the presenter hands the loaded camera name to the screen.
 */
package net.lanlavia.app.slowinternet;

public interface SlowInternetView {
    void onCameraNameLoaded( String cameraId );
}
