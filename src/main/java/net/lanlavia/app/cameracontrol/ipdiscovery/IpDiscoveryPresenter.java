/*
 * Discovery screen's requests to its presenter: scans, connecting to a found camera, manual entry,
 * cancellation and teardown.
 */
package net.lanlavia.app.cameracontrol.ipdiscovery;

import io.reactivex.Observable;

import net.lanlavia.app.cameracontrol.data.model.CameraData;

public interface IpDiscoveryPresenter {
    void openIpConnectScreen();
    void lookForDevices();
    void lookForSubnetDevices();
    Observable<Boolean> connect(CameraData camera);
    void cancel();
    void onDestroy();
}
