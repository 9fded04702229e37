package net.lanlavia.app.developer;

/**
 * The app info screen's entries to the other developer screens.
 */
public interface AppInfoPresenter {

    /**
     * Called from the app info screen's preference clicks.
     */
    void onDebugOptionClicked();

    void onServerSettingOptionClicked();
}
