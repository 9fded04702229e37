package net.lanlavia.playback.b.c;

/**
 * Listener notified when an interactive object is reset.
 */
public interface ResetListener {
    /**
     * Called by InteractiveSceneObject.reset(), only when this listener is set.
     */
    void onReset();
}
