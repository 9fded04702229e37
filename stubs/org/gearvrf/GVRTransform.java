package org.gearvrf;

import android.opengl.Matrix;

/**
 * Plain stand-in for GearVRf's GVRTransform: position, rotation and scale of a scene object, and
 * the local model matrix they make.
 */
public class GVRTransform {

    private float x, y, z;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;
    private final float[] rotation = new float[16];

    GVRTransform() {
        Matrix.setIdentityM(rotation, 0);
    }

    public GVRTransform setPosition(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public void setPositionX(float x) {
        this.x = x;
    }

    public void setPositionY(float y) {
        this.y = y;
    }

    public void setPositionZ(float z) {
        this.z = z;
    }

    public float getPositionX() {
        return x;
    }

    public float getPositionY() {
        return y;
    }

    public float getPositionZ() {
        return z;
    }

    public GVRTransform setScale(float x, float y, float z) {
        scaleX = x;
        scaleY = y;
        scaleZ = z;
        return this;
    }

    public float getScaleX() {
        return scaleX;
    }

    /** Sets the rotation to the given angle, in degrees, about the axis. */
    public GVRTransform setRotationByAxis(float angle, float axisX, float axisY, float axisZ) {
        Matrix.setRotateM(rotation, 0, angle, axisX, axisY, axisZ);
        return this;
    }

    /** Adds a rotation of the given angle, in degrees, about the axis. */
    public void rotateByAxis(float angle, float axisX, float axisY, float axisZ) {
        float[] turn = new float[16];
        Matrix.setRotateM(turn, 0, angle, axisX, axisY, axisZ);
        Matrix.multiplyMM(rotation, 0, turn, 0, rotation.clone(), 0);
    }

    float[] getRotationMatrix() {
        return rotation;
    }

    /** Translation times rotation times scale. */
    public float[] getLocalModelMatrix() {
        float[] model = new float[16];
        Matrix.setIdentityM(model, 0);
        Matrix.translateM(model, 0, x, y, z);
        float[] rotated = new float[16];
        Matrix.multiplyMM(rotated, 0, model, 0, rotation, 0);
        Matrix.scaleM(rotated, 0, scaleX, scaleY, scaleZ);
        return rotated;
    }
}
