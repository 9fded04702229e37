package org.gearvrf;

/**
 * Plain stand-in for GearVRf's GVRMain: the app's engine callbacks, initialised once and stepped
 * each frame.
 */
public abstract class GVRMain {

    public void onInit(GVRContext gvrContext) throws Throwable {
    }

    public void onStep() {
    }
}
