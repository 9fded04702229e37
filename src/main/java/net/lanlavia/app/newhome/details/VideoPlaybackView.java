package net.lanlavia.app.newhome.details;

import java.util.ArrayList;

import net.lanlavia.playback.format.config.ViewportConfig;

/**
 * A detail page as the playback presenter drives it.
 */
public interface VideoPlaybackView {

    void showLoading();

    void hideLoading();

    /** The server answered with an HTTP error. */
    void showError();

    /** The request failed without an answer. */
    void showCommonError();

    /** The video's broadcast failed or cannot be played. */
    void showStreamError();

    /** The video's broadcast is still being prepared. */
    void showStreamNotReadyError();

    /** The video or its broadcasts do not exist. */
    void showNotFoundError();

    /** Opens the playback screen with the chosen viewport configs. */
    void startPlayback(ArrayList<ViewportConfig> viewports);
}
