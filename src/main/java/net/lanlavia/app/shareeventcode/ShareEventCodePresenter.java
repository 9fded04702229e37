package net.lanlavia.app.shareeventcode;

import android.content.Context;

/**
 * MVP: share event code presenter interface.
 */
public interface ShareEventCodePresenter {

    /**
     * Sends the given event code out through the platform sharing flow; the context is used to
     * launch it.
     */
    void shareEventCode(Context context, String eventCode);

}
