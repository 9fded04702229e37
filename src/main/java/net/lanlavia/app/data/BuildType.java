package net.lanlavia.app.data;

/**
 * The app's build types; BuildTypeSwitchMap maps them to switch cases.
 */
public enum BuildType {
    /**
     * Declaration order sets the ordinals: EXPERIMENTAL is 0 and RELEASE is 5.
     */
    EXPERIMENTAL, DEBUG, STAGE, STAGEPLAYBACKRELEASE, BETA, RELEASE
}
