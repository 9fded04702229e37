package net.lanlavia.playback.util.mono.scene;

import android.content.Context;

/**
 * The overlay layer: the cap that covers the nadir under the camera. Like SceneRenderer it draws
 * nothing on the GPU here.
 */
public class OverlayLayer implements SceneLayer {

    public OverlayLayer(Context context) {
    }

    /**
     * Draws nothing, so adding this layer leaves the output unchanged.
     */
    @Override
    public void draw(float[] mvpMatrix, int offset) {
    }
}
