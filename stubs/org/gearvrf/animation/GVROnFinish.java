package org.gearvrf.animation;

/** Plain stand-in for GearVRf's GVROnFinish: called when an animation has run its course. */
public interface GVROnFinish {
    void finished(GVRAnimation animation);
}
