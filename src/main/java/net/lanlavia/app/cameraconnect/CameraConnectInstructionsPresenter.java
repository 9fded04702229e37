package net.lanlavia.app.cameraconnect;

/**
 * Camera connection instructions Presenter interface
 */

public interface CameraConnectInstructionsPresenter {

    void stop();

    void completeSetup();

}
