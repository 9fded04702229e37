package net.lanlavia.playback.util.mono.scene;

/**
 * The video layer: the sphere that shows the frames the controller's player writes to the scene's
 * surface. Like SceneRenderer it draws nothing on the GPU here.
 */
public class SurfaceLayer implements SceneLayer {

    private final VideoProxyAdapter controller;

    public SurfaceLayer(VideoProxyAdapter controller) {
        this.controller = controller;
    }

    /**
     * Draws nothing, like OverlayLayer. The frames reach the surface through the controller's
     * player.
     */
    @Override
    public void draw(float[] mvpMatrix, int offset) {
    }
}
