/*
 * Display operations the details presenter calls on its screen. It pushes camera, pin code, live
 * duration, event and loading progress updates, and shows or hides progress dialogs and failure
 * messages for each streaming step. It can also hand over viewport configurations for watching,
 * destination rows and the public switch state.
 */
package net.lanlavia.app.liveeventdetails;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.data.model.EventData;
import net.lanlavia.playback.format.config.ViewportConfig;

public interface LiveEventDetailsView {

    void updateCamera(String model, String ssid);

    void updateEventCode(String code);
    void updateLiveTimeStream(String duration);
    void updateEventObj(EventData obj);
    void updateLoadingProgress(Integer percentage);

    void updateState(EventData.EventState state);
    void showPrepareStreamFailedError();
    void showStartStreamingFailedError();
    void showEndStreamFailedError();
    void showCancelStreamFailedError();

    void showCheckingCameraConnProgressDialog();
    void goToCameraWebControl(EventData eventData);

    void hideProgressDialog();

    /**
     * The list holds the configurations the player needs to open the event for watching.
     */
    void watchEvent(ArrayList<ViewportConfig> viewportConfigList);
    void updateDestinationInfo(final List<StreamDestination> destinations);

    void setEventPublicSwitchChecked(boolean isChecked);
    void showUpdateEventPrivacySettingError();
    void showUpdatePrivacySettingProgressDialog();

    void showConnectToCameraAPError(String ssidName);

    void showStreamLoadError();
    void showDataFetchError();

    void showFetchingStreamProgressDialog();

}
