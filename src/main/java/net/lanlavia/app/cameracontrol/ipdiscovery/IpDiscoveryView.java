/*
 * Screen operations the discovery presenter drives: navigation to web control or manual entry, a
 * progress dialog, error messages, the searching indicator, scan completion and adding found
 * cameras.
 */
package net.lanlavia.app.cameracontrol.ipdiscovery;

import net.lanlavia.app.cameracontrol.data.model.CameraData;

public interface IpDiscoveryView {
    void openWebControlScreen(String url);
    void showIpConnectScreen();
    void showDiscoveryLongTime();
    void showProgressDialog();
    void hideProgressDialog();
    void showConnectError(String msg, int type);
    void hideConnectError();
    void showDiscoveryError();
    void showContentProgress();
    void hideContentProgress();
    void showDiscoveryComplete();
    void showCameraAndUpdate(CameraData camera);
}
