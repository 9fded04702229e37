package com.google.vr.sdk.base;

import android.opengl.Matrix;

/**
 * Plain stand-in for the Google VR SDK's head pose of one frame. With no head tracker here the
 * head looks straight ahead; the angles are read from the head matrix.
 */
public class HeadTransform {

    final float[] headView = new float[16];

    public HeadTransform() {
        Matrix.setIdentityM(headView, 0);
    }

    /** Pitch, yaw and roll in radians, from the head matrix. */
    public void getEulerAngles(float[] eulerAngles, int offset) {
        eulerAngles[offset] = (float) Math.asin(-headView[9]);
        eulerAngles[offset + 1] = (float) Math.atan2(headView[8], headView[10]);
        eulerAngles[offset + 2] = (float) Math.atan2(headView[1], headView[5]);
    }
}
