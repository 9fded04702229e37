package net.lanlavia.playback.util.mono.scene;

import android.view.Surface;

/**
 * What a scene renderer needs of the video behind it: the surface to play into, the rendering
 * window of each frame, and the viewer's rotation, which answers a debug line.
 */
public interface VideoProxyAdapter {

    boolean isOverlayEnabled();

    void setSurface(Surface surface);

    void onSurfaceReady();

    /**
     * True opens a frame's rendering window and false closes it. Callers send them in pairs.
     */
    void setRendering(boolean rendering);

    String updateRotation(float rotation);
}
