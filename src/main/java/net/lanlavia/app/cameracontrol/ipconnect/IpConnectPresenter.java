/*
 * Commands the IP-entry screen sends to its presenter: validate, cancel, retry.
 */
package net.lanlavia.app.cameracontrol.ipconnect;

public interface IpConnectPresenter {

    void validateCameraIp(String ip);
    void cancel();
    void reconnect(String lastIP);
}
