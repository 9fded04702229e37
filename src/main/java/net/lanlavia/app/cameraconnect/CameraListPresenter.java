package net.lanlavia.app.cameraconnect;

/**
 * Camera list Presenter interface
 */

public interface CameraListPresenter {

    void start();
    void pause();
    void resume();
    void stop();
    void addCamera();

}
