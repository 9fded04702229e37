/*
 * Defines the camera network operations in two styles. Some methods push their results to an
 * RxJava observer passed in by the caller. Others return an Observable or Single that the caller
 * subscribes to. The interface also stores and returns the last camera IP that was known to be
 * valid.
 */
package net.lanlavia.app.cameracontrol.data;

import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;

import java.net.MalformedURLException;

import net.lanlavia.app.cameracontrol.data.model.CameraData;
import net.lanlavia.playback.format.config.ViewportConfig;

public interface CameraDataAccessor {
    void authenticateCamera(CompletableObserver observer);
    void getCameraData(String ipAddress, Observer<CameraData> observer);
    void getHeadsetPreviewStreamData(Observer<ViewportConfig> observer);
    String getLastValidIp();
    void saveLastValidIp(String ip);
    /**
     * Unlike verifyConnection, this result carries the parsed CameraData and not just a yes/no
     * answer.
     */
    Observable<CameraData> verifyCamera(String ip) throws MalformedURLException;
    Observable<Boolean> verifyConnection(String ip);
    void verifyConnectionWithShortTimeout(String ipAddress, Observer<CameraData> observer);
    Single<Boolean> verifyUrlConnection(String url);
}
