/*
 * Lets a component expose the camera data accessor it holds.
 */
package net.lanlavia.app.cameracontrol.data;

public interface CameraDataAccessible {
    CameraDataAccessor getCameraDataAccessor();
}
