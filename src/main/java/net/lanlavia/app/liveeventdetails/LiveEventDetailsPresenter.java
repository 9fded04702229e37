/*
 * Actions the event details screen asks of its presenter: preparing, cancelling and ending a
 * stream, loading destinations, sharing the pin code, previewing, camera settings, privacy, and
 * reacting to pause and resume.
 */
package net.lanlavia.app.liveeventdetails;

import android.content.Context;

import net.lanlavia.app.data.model.EventData;

public interface LiveEventDetailsPresenter {
    void startPrepareStreaming(EventData eventData);
    void cancelPrepareStreaming(EventData eventData);
    void endStreaming(EventData eventData);
    void getStreamDestinations();
    void shareEventCode(Context context, String eventPinCode);
    void watchPreview();
    void updateLoadingProgress();
    void destroy();
    void uiPaused();
    void uiResumed(final EventData eventData);
    void adjustCameraSettings();

    void setEventPublic(boolean isPublic);
}
