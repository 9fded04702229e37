package org.gearvrf.animation;

import org.gearvrf.GVRMaterial;
import org.gearvrf.GVRSceneObject;

/** Plain stand-in for GearVRf's GVROpacityAnimation: fades the target's material. */
public class GVROpacityAnimation extends GVRAnimation {

    private final float from;
    private final float to;

    public GVROpacityAnimation(GVRSceneObject target, float duration, float opacity) {
        super(target, duration);
        from = target.getRenderData().getMaterial().getOpacity();
        to = opacity;
    }

    @Override
    protected void animate(float ratio) {
        GVRMaterial material = target.getRenderData().getMaterial();
        material.setOpacity(from + (to - from) * ratio);
    }
}
