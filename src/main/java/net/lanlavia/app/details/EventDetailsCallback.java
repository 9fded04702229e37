package net.lanlavia.app.details;

import net.lanlavia.app.data.model.EventData;

/**
 * Contract between the details screen and its presenter; the activity calls loadEvent to
 * load or refresh and onViewDestroyed when it is destroyed.
 */
public interface EventDetailsCallback {

    enum ErrorType {
        UnknownError,
        NetworkError,
        StreamError,
        NotFoundError
    }

    void onViewDestroyed();
    void loadEvent(EventData e);

}
