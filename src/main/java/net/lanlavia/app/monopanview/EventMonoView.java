package net.lanlavia.app.monopanview;

import android.animation.Animator;
import android.content.Context;

import net.lanlavia.app.utils.OrientationHelper;

/**
 * The mono 360 view of an event, as its presenter sees it.
 */
public interface EventMonoView {

    /**
     * Which overlay showControlOverlay shows; HIDE_ALL shows none.
     */
    enum ControlOverlayMode {
        SHOW_PLAYER_CONTROL, SHOW_VR_APP_SELECTION, SHOW_END_OF_LIVE_STREAM, HIDE_ALL
    }

    /** Shows the overlay of the given mode; the listener, if any, hears when it is shown. */
    void showControlOverlay(ControlOverlayMode mode, boolean animate, Animator.AnimatorListener listener);

    void hideVideoControls();

    boolean isControllerVisible();

    boolean isUserInteracting();

    void setLoadingIndicatorVisible(boolean visible);

    void showVideoView();

    /**
     * Called once the player has its surface; playback starts from here.
     */
    void onVideoSurfaceReady();

    void onBufferingComplete();

    /** Shows the player's play or pause state and position. */
    void updateVideoState();

    /**
     * Position in milliseconds; the seek bar and its label both use it.
     */
    void updateSeekBar(long position);

    void setLiveEvent(boolean liveEvent);

    void setCameraPreview(boolean cameraPreview);

    void onOrientationChanged(OrientationHelper.Orientation orientation);

    float getDeviceRoll();

    Context getViewContext();

    void onBackPressed();
}
