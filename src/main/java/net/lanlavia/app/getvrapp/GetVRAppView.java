package net.lanlavia.app.getvrapp;

/**
 * The "get the VR app" screen, as its presenter sees it.
 */
public interface GetVRAppView {
}
