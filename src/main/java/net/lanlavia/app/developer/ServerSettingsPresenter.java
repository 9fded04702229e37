package net.lanlavia.app.developer;

import net.lanlavia.app.BaseActivity;
import net.lanlavia.app.data.ApiType;

/**
 * The server settings: which server the app talks to, and what changing it takes.
 */
public interface ServerSettingsPresenter {

    /** The API type that the app's data accessor uses now. */
    ApiType currentApiType();

    /** The server URL that the app's data accessor uses now. */
    String currentApiUrl();

    /** Whether a change of server leaves something to do first: a signed-in session to end. */
    boolean hasPendingChanges();

    /** Ends the signed-in session, which belongs to the old server. */
    void savePendingChanges();

    /** Makes the data accessor talk to the stored server. */
    void applySettings();

    /** Starts the app again from its launcher screen and closes activity. */
    void relaunch(BaseActivity activity);
}
