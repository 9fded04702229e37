package org.gearvrf.animation;

import org.gearvrf.GVRSceneObject;

/** Plain stand-in for GearVRf's GVRScaleAnimation: scales the target evenly to a size. */
public class GVRScaleAnimation extends GVRAnimation {

    private final float from;
    private final float to;

    public GVRScaleAnimation(GVRSceneObject target, float duration, float scale) {
        super(target, duration);
        from = target.getTransform().getScaleX();
        to = scale;
    }

    /**
     * All three axes start from the X scale alone, not each from its own.
     */
    @Override
    protected void animate(float ratio) {
        float scale = from + (to - from) * ratio;
        target.getTransform().setScale(scale, scale, scale);
    }
}
