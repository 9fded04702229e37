/*
 * Callbacks the camera list presenter uses to show the camera list or the empty state, progress,
 * connection errors and the connected SSID, and to navigate.
 */
package net.lanlavia.app.cameraconnect;

import java.util.List;

import net.lanlavia.app.data.model.CameraItem;

/**
 * Camera list View interface
 */

public interface CameraListView {

    void showCameras(List<CameraItem> cameras);


    void showProgress();


    void hideProgress();


    void updateCamera(String connectedSsid);


    void showNoCameras();


    void showConnectionError();


    void showAddCameraView();


    void closeView();


    void openWebControl(String selectedSsid);

}
