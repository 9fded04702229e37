/*
 * Callbacks the instructions presenter uses to show progress and errors and to open web control.
 */
package net.lanlavia.app.cameraconnect;

/**
 * Camera connection instructions View interface
 */

public interface CameraConnectInstructionsView {

    void showProgress();


    void hideProgress();


    void openWebControl(String selectedSSID);


    void showConnectionError();

}
