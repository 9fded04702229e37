package net.lanlavia.app.monopanview;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;

import net.lanlavia.playback.util.mono.MonoscopicView;

/**
 * Plays an event in the mono 360 view: one video per viewport config, the player controls and the
 * choice between the VR app and Cardboard.
 */
public interface EventMonoViewPresenter {

    void setupMonoscopicView(MonoscopicView monoscopicView);

    /** One tab per viewport config; selecting a tab plays that config. */
    void setupTablayout(TabLayout videoSelectionTabLayout, View navDivider, MonoscopicView monoscopicView);

    void onViewResumed();

    void onViewPaused();

    void onViewDestroy();

    void onPlayVideo();

    void onPauseVideo();

    void onVideoForward();

    void onVideoBackward();

    /**
     * Seek target in milliseconds, taken from the seek bar's progress.
     */
    void setSeekBarPosition(int position);

    /**
     * Milliseconds, like getVideoDuration.
     */
    long getVideoCurrentPosition();

    long getVideoDuration();

    float getVideoViewAngle();

    boolean isVideoPlaying();

    boolean isLiveEvent();

    void onRestartVideoWithCurrentPosition(MonoscopicView monoscopicView);

    /**
     * Called when a seek-bar drag starts; hideControllerUIAfterDelay is called when it ends.
     */
    void keepControllerUIOnScreen();

    void hideControllerUIAfterDelay();

    void onStartVRMode(Context context);

    void hideVRSelection(Context context);

    void onStartCardboard();

    void onBackPressed();
}
