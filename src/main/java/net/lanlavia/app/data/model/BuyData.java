package net.lanlavia.app.data.model;

import com.google.gson.annotations.SerializedName;

/**
 *
 * Provides the answer to an event purchase: the id of the event that is now unlocked.
 *
 */
public class BuyData {

    /**
     * -1 marks an answer that carries no event id.
     */
    @SerializedName("event_id")
    private int mEventId = -1;

    /**
     * Gson builds the object through this constructor, so the -1 default stays when "event_id" is
     * missing.
     */
    public BuyData() {
    }

    public int getEventId() {
        return mEventId;
    }
}
