package net.lanlavia.playback.b.c;

import net.lanlavia.playback.c.InteractiveSceneObject;

/**
 * Listener for enter, exit and click events on interactive scene objects.
 */
public interface SelectionListener {
    /**
     * Each callback receives the object that raised the event.
     */
    public void onEnter(InteractiveSceneObject interactive);
    public void onExit(InteractiveSceneObject interactive);
    public void onClick(InteractiveSceneObject interactive);
}
