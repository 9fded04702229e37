package org.gearvrf;

/** Plain stand-in for GearVRf's GVRCollider: makes its scene object pickable while enabled. */
public class GVRCollider {

    private boolean enabled = true;

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
