package net.lanlavia.app.details;

import net.lanlavia.app.data.model.EventData;

/**
 * Contract between the details screen and its presenter; the activity calls onLoadSucceeded to
 * load or refresh and onLoadStarted when it is destroyed.
 */
public interface EventDetailsCallback {

    enum ErrorType {
        UnknownError,
        NetworkError,
        StreamError,
        NotFoundError
    }

    void onLoadStarted();
    void onLoadSucceeded(EventData e);

}
