/*
 * A rectangular scene object that passes enter, exit, click and reset events to its listeners and
 * plays sound effects. setActive is the edge-triggered entry point: it calls enter or exit only
 * when the active flag changes. Each of enter, exit and click notifies the selection listener
 * first and then plays a sound if soundEnabled is set. Directional input goes to the direction
 * listener according to the current gesture's direction.
 */
package net.lanlavia.playback.c;

import net.lanlavia.playback.input.gesture.GestureUtil;
import net.lanlavia.playback.b.SoundEffects;
import net.lanlavia.playback.input.TouchHandler;
import net.lanlavia.playback.b.c.DirectionListener;
import net.lanlavia.playback.b.c.ResetListener;
import net.lanlavia.playback.b.c.SelectionListener;

import org.gearvrf.GVRContext;
import org.gearvrf.GVRSceneObject;
import org.gearvrf.GVRTexture;

/**
 * GVRSceneObject for interactive content objects.
 */
public class InteractiveSceneObject extends GVRSceneObject {

    public InteractiveSceneObject(GVRContext context, float width, float height, GVRTexture texture) {
        super(context, width, height, texture);
    }

    /**
     * Holds the last state accepted by setActive, so enter and exit fire once per change.
     */
    private boolean active = false;

    public SelectionListener selectionListener = null;
    private ResetListener resetListener;
    private DirectionListener directionListener;
    public String label = null;

    /**
     * When false, enter, exit and click still notify the selection listener but play no sound.
     */
    public boolean soundEnabled = true;

    public float[] coordinates;

    /**
     * Notifies the selection listener of entering and plays the sound effect.
     */
    public void enter() {
        if (selectionListener != null) selectionListener.onEnter(this);
        if (soundEnabled) {
            SoundEffects.play();
        }
    }

    /**
     * Directional input.
     */
    public void handleDirection(TouchHandler.Direction direction) {
        if (directionListener != null) {
            // The branch is chosen from GestureUtil's current gesture, read again for each check;
            // any direction other than Ignore, Forward, Backward or Up falls through to onNeutral.
            if (GestureUtil.getCurrent().direction == TouchHandler.Direction.Ignore) directionListener.onIgnore();
            else {
                if (GestureUtil.getCurrent().direction == TouchHandler.Direction.Forward) {
                    directionListener.onForward();
                } else if (GestureUtil.getCurrent().direction == TouchHandler.Direction.Backward) {
                    directionListener.onBackward();
                } else if (GestureUtil.getCurrent().direction == TouchHandler.Direction.Up) {
                    directionListener.onUp();
                } else {
                    directionListener.onNeutral();
                }
            }
        }
    }

    public void setActive(boolean state) {
        if (state != active) {
            // Example: setActive(true) twice calls enter once, and a following setActive(false)
            // calls exit once.
            if (state && !active) {
                active = true;
                this.enter();
            } else if (!state && active) {
                active = false;
                this.exit();
            }
        }
    }

    public void exit() {
        if (selectionListener != null) selectionListener.onExit(this);
        if (soundEnabled) SoundEffects.playExit();
    }

    public void click() {
        if (selectionListener != null) selectionListener.onClick(this);
        if (soundEnabled) SoundEffects.play();
    }

    public void reset() {
        if (resetListener != null) resetListener.onReset();
    }
}
