/*
 * Declares what a web control screen must offer its presenter: showing and hiding progress,
 * opening headset preview and live event screens, toggling the close button, and reporting camera,
 * event and stream errors.
 */
package net.lanlavia.app.cameracontrol.webcontrol;

import net.lanlavia.app.cameracontrol.data.model.CameraData;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.playback.format.config.ViewportConfig;

public interface WebControlView {
    void hideProgress();

	void hideLiveEventProgress();

	void openHeadsetPreview(ViewportConfig aViewportConfig, CameraData aCameraData);

	void openLiveEventDetails(EventData aData);

	void openSetupLiveEventDetails(String aId);

	void setCloseButtonVisible(boolean aVisible);

    void showCameraAuthProgress();

    void showCameraDataFetchError();

    void showEventNotFoundError();

    void showFetchCameraDataProgress();

    void showLiveEventCreationFailedError();

	void showLoadingStreamError();

    void showLogin();

	void showCameraAuthError();
}
