package net.lanlavia.playback.util.mono.scene;

/**
 * One layer of the mono scene; SceneRenderer draws the layers in the order they are given.
 */
public interface SceneLayer {
    /**
     * Called under SceneRenderer's lock, once per renderer draw, in list order.
     */
    void draw(float[] mvpMatrix, int offset);
}
