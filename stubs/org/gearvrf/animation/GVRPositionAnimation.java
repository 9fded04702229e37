package org.gearvrf.animation;

import org.gearvrf.GVRSceneObject;
import org.gearvrf.GVRTransform;

/** Plain stand-in for GearVRf's GVRPositionAnimation: moves the target to a position. */
public class GVRPositionAnimation extends GVRAnimation {

    private final float[] from;
    private final float[] to;

    public GVRPositionAnimation(GVRSceneObject target, float duration, float x, float y, float z) {
        super(target, duration);
        GVRTransform t = target.getTransform();
        from = new float[]{t.getPositionX(), t.getPositionY(), t.getPositionZ()};
        to = new float[]{x, y, z};
    }

    @Override
    protected void animate(float ratio) {
        target.getTransform().setPosition(from[0] + (to[0] - from[0]) * ratio,
                from[1] + (to[1] - from[1]) * ratio, from[2] + (to[2] - from[2]) * ratio);
    }
}
