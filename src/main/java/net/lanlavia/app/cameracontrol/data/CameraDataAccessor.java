package net.lanlavia.app.cameracontrol.data;

import io.b.g_2;
import io.b.i_2;
import io.b.k;
import io.reactivex.CompletableObserver;

import java.net.MalformedURLException;

import net.lanlavia.app.cameracontrol.data.model.CameraData;
import net.lanlavia.playback.format.config.ViewportConfig;

/**
 * Every address-taking method builds its URL from an IP, except verifyUrlConnection, which takes a
 * full URL.
 */
public interface CameraDataAccessor {
    void authenticateCamera(CompletableObserver observer);
    void getCameraData(String ipAddress, i_2<CameraData> observer);
    void getHeadsetPreviewStreamData(i_2<ViewportConfig> observer);
    String getLastValidIp();
    void saveLastValidIp(String ip);
    g_2<CameraData> verifyCamera(String ip) throws MalformedURLException;
    g_2<Boolean> verifyConnection(String ip);
    void verifyConnectionWithShortTimeout(String ipAddress, i_2<CameraData> observer);
    k<Boolean> verifyUrlConnection(String url);
}
