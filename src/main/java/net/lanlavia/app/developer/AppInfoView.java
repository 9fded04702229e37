package net.lanlavia.app.developer;

/**
 * The app info screen, which opens the other developer screens.
 */
public interface AppInfoView {

    /**
     * AppInfoFragment opens both screens through its navigation controller.
     */
    void showDebugOptions();

    void showServerSettings();
}
