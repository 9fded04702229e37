/*
 * Screen operations the IP-entry presenter drives: navigation, progress dialog, errors, prefilled
 * address.
 */
package net.lanlavia.app.cameracontrol.ipconnect;

public interface IpConnectView {

    void openWebControlScreen(String url);
    void showProgressDialog();
    void hideProgressDialog();
    void showConnectError();
    void wrongNetworkError();
    void setLastValidIp(String lastValidIp);
}
