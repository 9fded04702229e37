/*
 * Declares presenter actions for web control: live stream and headset preview handling, close
 * button visibility, and live event selection and resume.
 */
package net.lanlavia.app.cameracontrol.webcontrol;

import net.lanlavia.app.data.model.EventData;

public interface WebControlPresenter {
	void handleLiveStreamClicked();
	void destroy();
	void setCloseButtonVisible(boolean aVisible);

	void handleOpenHeadsetPreview();

	String getLiveEventId();

	void setCurrentLiveEventObj(EventData aEventData);

	void resumeLiveEventPreviewClicked(String aId);
}
