/*
 * Playback screen contract: hide playback, show a list of viewport configs, report a playback
 * error and signal that playback ended.
 */
package net.lanlavia.app.details;

import java.util.ArrayList;

import net.lanlavia.playback.format.config.ViewportConfig;

public interface PlaybackView {

    void hidePlayback();
    void showViewports(ArrayList<ViewportConfig> vc);
    void showPlaybackError(PlaybackCallback.PlaybackError error);
    void onPlaybackEnded();
}
