package net.lanlavia.playback.b.c;

/**
 * Listener for directional input on interactive scene objects.
 */
public interface DirectionListener {
    /**
     * handleDirection calls exactly one of these per call, chosen from the current gesture.
     */
    void onUp();
    void onNeutral();
    void onForward();
    void onBackward();
    void onIgnore();
}
