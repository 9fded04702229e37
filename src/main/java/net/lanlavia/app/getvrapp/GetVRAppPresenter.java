package net.lanlavia.app.getvrapp;

/**
 * Presenter of the "get the VR app" screen; the screen picks its app and store link itself and
 * asks the presenter for nothing yet.
 */
public interface GetVRAppPresenter {
}
