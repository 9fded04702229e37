/*
 * Declares the kinds of playback error and two notifications, one when playback starts and one
 * when an event is ready.
 */
package net.lanlavia.app.details;

import net.lanlavia.app.data.model.EventData;

public interface PlaybackCallback {

    enum PlaybackError {
        UnknownError,
        NetworkError,
        StreamError,
        StreamNotReadyError,
        NotFoundError
    }

    void onPlaybackStarted();
    void onPlaybackReady(EventData e);

}
