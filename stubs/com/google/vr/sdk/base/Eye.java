package com.google.vr.sdk.base;

import android.opengl.Matrix;

/**
 * Plain stand-in for the Google VR SDK's eye of one frame: its view matrix, offset by half the
 * distance between the eyes, and its projection.
 */
public class Eye {

    public static final int LEFT = 1;

    public static final int RIGHT = 2;

    private static final float HALF_EYE_DISTANCE = 0.032f;

    private final float[] eyeView = new float[16];

    private final int type;

    public Eye(int type) {
        this.type = type;
        Matrix.setIdentityM(eyeView, 0);
        Matrix.translateM(eyeView, 0, type == LEFT ? HALF_EYE_DISTANCE : -HALF_EYE_DISTANCE, 0, 0);
    }

    public int getType() {
        return type;
    }

    public float[] getEyeView() {
        return eyeView;
    }

    public float[] getPerspective(float zNear, float zFar) {
        float[] perspective = new float[16];
        // Fixed 90-degree square view here; real eyes take the viewer's field of view.
        Matrix.perspectiveM(perspective, 0, 90f, 1f, zNear, zFar);
        return perspective;
    }
}
