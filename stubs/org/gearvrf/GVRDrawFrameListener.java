package org.gearvrf;

/** Plain stand-in for GearVRf's GVRDrawFrameListener: called once a frame. */
public interface GVRDrawFrameListener {
    void onDrawFrame(float frameTime);
}
