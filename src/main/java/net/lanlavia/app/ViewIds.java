package net.lanlavia.app;

/**
 * View ids that the code names through this class: each is the R.id of the same name.
 */
public final class ViewIds {

    public static final int exitButton = R.id.exitButton;
    public static final int getVrAppDescription = R.id.getVrAppDescription;
    public static final int getVrAppDownloadLpVrAppButton = R.id.getVrAppDownloadLpVrAppButton;
    public static final int getVrAppLPLogo = R.id.getVrAppLPLogo;
    public static final int headsetImage = R.id.headsetImage;

    private ViewIds() {
    }

    public static final class Id {
        public static final int controlOverlay = R.id.controlOverlay;
        public static final int debugMessage = R.id.debugMessage;
        public static final int stereoVrView = R.id.stereoVrView;

        private Id() {
        }
    }
}
