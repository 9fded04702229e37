package org.gearvrf.animation;

import org.gearvrf.GVRSceneObject;

/**
 * Plain stand-in for GearVRf's GVRAnimation: changes its target over a duration, in seconds, as
 * the animation engine steps it, then calls its finish callback.
 */
public abstract class GVRAnimation {

    protected final GVRSceneObject target;
    final float duration;
    private GVROnFinish onFinish;

    protected GVRAnimation(GVRSceneObject target, float duration) {
        this.target = target;
        this.duration = duration;
    }

    public GVRAnimation setOnFinish(GVROnFinish onFinish) {
        this.onFinish = onFinish;
        return this;
    }

    public GVRAnimation start(GVRAnimationEngine engine) {
        engine.start(this);
        return this;
    }

    /** Applies the state at ratio 0 (start) to 1 (end). */
    protected abstract void animate(float ratio);

    void finish() {
        animate(1);
        if (onFinish != null) {
            onFinish.finished(this);
        }
    }
}
