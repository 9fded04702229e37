package net.lanlavia.app;

/**
 * View ids that the code names through this class: each is the R.id of the same name. Callers
 * write them as {@code ViewIds.x} and as {@code ViewIds.Id.x}; {@link Id} inherits every id of
 * this class, so both forms name the same value.
 */
public class ViewIds {

    /**
     * Each constant repeats an R.id of the same name. An id renamed in the layouts must be renamed
     * here too, or this class stops compiling.
     */
    public static final int exitButton = R.id.exitButton;
    public static final int getVrAppDescription = R.id.getVrAppDescription;
    public static final int getVrAppDownloadLpVrAppButton = R.id.getVrAppDownloadLpVrAppButton;
    public static final int getVrAppLPLogo = R.id.getVrAppLPLogo;
    public static final int headsetImage = R.id.headsetImage;
    public static final int title = R.id.title;
    public static final int img_thumbnail = R.id.img_thumbnail;
    public static final int channel_name = R.id.channel_name;
    public static final int channel_img = R.id.channel_img;
    public static final int live_indicator = R.id.live_indicator;
    public static final int video_length = R.id.video_length;
    public static final int uploaded_time = R.id.uploaded_time;
    public static final int video_type_3d = R.id.video_type_3d;
    public static final int video_type_mono = R.id.video_type_mono;
    public static final int section_title = R.id.section_title;
    public static final int section_title_img = R.id.section_title_img;
    public static final int privacy_indicator_private = R.id.privacy_indicator_private;
    public static final int privacy_indicator_public = R.id.privacy_indicator_public;
    public static final int privacy_setting_switch = R.id.privacy_setting_switch;
    public static final int status_indicator = R.id.status_indicator;
    public static final int toolbarDeveloper = R.id.toolbarDeveloper;

    private ViewIds() {
    }

    /**
     * Extending ViewIds makes every id above reachable as ViewIds.Id.x as well. The class is
     * final, so the chain stops here.
     */
    public static final class Id extends ViewIds {
        public static final int controlOverlay = R.id.controlOverlay;
        public static final int debugMessage = R.id.debugMessage;
        public static final int stereoVrView = R.id.stereoVrView;

        /**
         * Its implicit super() may reach ViewIds' private constructor because Id is nested in
         * ViewIds. With both constructors private, no outside code can create either class.
         */
        private Id() {
        }
    }
}
