/*
 * Keeps one shared renderer that owns the video surface and the list of layers; createSurface sets
 * both, draw walks the layers in order and shutdown releases them.
 */
package net.lanlavia.playback.util.mono.scene;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the scene's GPU renderer (a renderer is not rebuilt here): it makes the
 * video surface and keeps the layers, and draws them without drawing anything.
 */
public final class SceneRenderer {

    private static SceneRenderer instance;

    private final List<SceneLayer> layers = new ArrayList<>();
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    private SceneRenderer() {
    }

    /**
     * Created lazily under the class lock, so first calls from two threads get the same instance.
     */
    public static synchronized SceneRenderer getInstance() {
        if (instance == null) {
            instance = new SceneRenderer();
        }
        return instance;
    }

    public void init() {
    }

    public synchronized Surface createSurface(int width, int height, List<SceneLayer> sceneLayers) {
        // The given layers replace the earlier ones rather than being added to them.
        layers.clear();
        layers.addAll(sceneLayers);
        // The Surface wraps a SurfaceTexture on texture name 0 with buffers of width by height.
        surfaceTexture = new SurfaceTexture(0);
        surfaceTexture.setDefaultBufferSize(width, height);
        surface = new Surface(surfaceTexture);
        return surface;
    }

    public synchronized void draw(float[] mvpMatrix, int offset) {
        for (SceneLayer layer : layers) {
            layer.draw(mvpMatrix, offset);
        }
    }

    public synchronized void shutdown() {
        layers.clear();
        // The check makes shutdown before createSurface, or a second shutdown, do nothing past
        // clearing the layers.
        if (surface != null) {
            surface.release();
            surfaceTexture.release();
            surface = null;
            surfaceTexture = null;
        }
    }
}
