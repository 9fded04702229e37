package org.gearvrf;

import android.opengl.Matrix;

/**
 * Plain stand-in for GearVRf's GVRCameraRig: the viewer's transform (no head tracking here, so
 * only what the app sets) and the objects that move with it.
 */
public class GVRCameraRig extends GVRSceneObject {

    GVRCameraRig(GVRContext context) {
        super(context);
    }

    /** The direction the viewer looks in, in world space: the rig's rotation of -Z. */
    public float[] getLookAt() {
        float[] forward = new float[4];
        Matrix.multiplyMV(forward, 0, getTransform().getRotationMatrix(), 0, new float[]{0, 0, -1, 0}, 0);
        return new float[]{forward[0], forward[1], forward[2]};
    }
}
