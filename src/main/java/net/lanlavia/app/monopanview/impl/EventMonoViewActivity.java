/*
 * Plays an event's viewport configs in the mono 360 view and holds the player UI around it.
 * EventMonoViewPresenterImpl owns playback and calls back through the EventMonoView methods. The
 * start methods pack the title, live and cap flags and the config list into the intent, and
 * onCreate reads them back and applies the cap flag to every config. onCreate then finds the views
 * and builds the presenter, which receives the renderer and the tab layout. The selected tab
 * decides which config Cardboard and the VR app receive. A handler loop refreshes the seek bar
 * every half second while the controls are visible; onPause cancels it.
 */
package net.lanlavia.app.monopanview.impl;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import net.lanlavia.app.BaseActivity;
import net.lanlavia.app.R;
import net.lanlavia.app.monopanview.EventMonoView;
import net.lanlavia.app.monopanview.EventMonoViewPresenter;
import net.lanlavia.app.stereovrview.impl.StereoVrActivity;
import net.lanlavia.app.utils.IntentUtils;
import net.lanlavia.app.utils.OrientationHelper;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.playback.util.mono.MonoscopicView;

/**
 * Plays an event, or a camera's preview, in the mono 360 view: one tab per viewport config, the
 * player controls, and the way to the VR app or Cardboard.
 */
public class EventMonoViewActivity extends BaseActivity implements EventMonoView {

    private ArrayList<ViewportConfig> viewPortConfigList;
    private boolean liveEvent;
    private boolean capRequired;
    private boolean cameraPreview;
    /**
     * Mirrors the play/pause button. It starts true because onVideoSurfaceReady starts playback,
     * and updateVideoState forces it false whenever the presenter reports no playback.
     */
    private boolean playing = true;
    /**
     * True while the seek bar thumb is held, so followPosition does not move the thumb away from
     * the finger.
     */
    private boolean userInteracting;
    private final Handler handler = new Handler();
    /**
     * A single Runnable instance, so that removeCallbacks cancels exactly the step the loop
     * posted.
     */
    private final Runnable positionUpdate = this::followPosition;

    private EventMonoViewPresenter presenter;
    private MonoscopicView monoscopicView;
    private TabLayout tabs;
    private View loading;
    private View controls;
    private View vrSelection;
    private View endOfLiveStream;
    private Button playPause;
    private SeekBar seekBar;
    private TextView position;

    /** A camera's live preview. */
    public static void start(Context context, String title, ArrayList<ViewportConfig> viewportConfigs) {
        // A preview is always marked live and without cap, and only this method adds the preview
        // extra; startEvent intents read as not a preview.
        context.startActivity(createIntent(context, title, true, false, viewportConfigs)
                .putExtra("is_camera_preview", true));
    }

    public static void startEvent(Context context, String title, boolean isLiveEvent, boolean isCapRequired,
                                  ArrayList<ViewportConfig> viewportConfigs) {
        context.startActivity(createIntent(context, title, isLiveEvent, isCapRequired, viewportConfigs));
    }

    private static Intent createIntent(Context context, String title, boolean isLiveEvent, boolean isCapRequired,
                                       ArrayList<ViewportConfig> viewportConfigs) {
        return new Intent(context, EventMonoViewActivity.class)
                .putExtra("video_title", title)
                .putExtra("is_live_event", isLiveEvent)
                .putExtra("is_cap_required", isCapRequired)
                .putParcelableArrayListExtra("viewport_data", viewportConfigs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        viewPortConfigList = intent.getParcelableArrayListExtra("viewport_data");
        liveEvent = intent.getBooleanExtra("is_live_event", false);
        capRequired = intent.getBooleanExtra("is_cap_required", false);
        cameraPreview = intent.getBooleanExtra("is_camera_preview", false);
        // Every config carries the intent's cap flag, which startCardboard later reads from the
        // chosen config.
        for (ViewportConfig config : viewPortConfigList) {
            config.setCapRequired(capRequired);
        }

        setContentView(R.layout.activity_event_mono_view);
        monoscopicView = findViewById(R.id.mono_view);
        tabs = findViewById(R.id.mono_tabs);
        loading = findViewById(R.id.mono_loading);
        controls = findViewById(R.id.mono_controls);
        vrSelection = findViewById(R.id.mono_vr_selection);
        endOfLiveStream = findViewById(R.id.mono_end_of_live_stream);
        playPause = findViewById(R.id.mono_play_pause);
        seekBar = findViewById(R.id.mono_seek_bar);
        position = findViewById(R.id.mono_position);
        ((TextView) findViewById(R.id.mono_title)).setText(intent.getStringExtra("video_title"));

        // The presenter gets this activity both as its view and as its Context, after every view
        // field has been found.
        presenter = new EventMonoViewPresenterImpl(this, this);
        presenter.setupMonoscopicView(monoscopicView);
        presenter.setupTablayout(tabs, findViewById(R.id.mono_nav_divider), monoscopicView);

        playPause.setOnClickListener(v -> {
            if (playing) {
                presenter.onPauseVideo();
            } else {
                presenter.onPlayVideo();
            }
            // The flag flips after the presenter call; updateVideoState then sets it back to false
            // if the player is not playing.
            playing = !playing;
            updateVideoState();
        });
        findViewById(R.id.mono_forward).setOnClickListener(v -> {
            presenter.onVideoForward();
            updateVideoState();
        });
        findViewById(R.id.mono_backward).setOnClickListener(v -> {
            presenter.onVideoBackward();
            updateVideoState();
        });
        findViewById(R.id.mono_back).setOnClickListener(v -> presenter.onBackPressed());
        findViewById(R.id.mono_vr).setOnClickListener(v -> {
            presenter.onStartVRMode(this);
            // Where the VR app is no choice, the presenter went straight on to Cardboard.
            if (vrSelection.getVisibility() != View.VISIBLE) {
                startCardboard();
            }
        });
        findViewById(R.id.mono_vr_app).setOnClickListener(v -> {
            presenter.hideVRSelection(this);
            // The VR app receives the whole config list, the cap flag and the index of the
            // selected tab.
            IntentUtils.openVrMode(this, viewPortConfigList, capRequired, currentVideo());
        });
        findViewById(R.id.mono_cardboard).setOnClickListener(v -> {
            presenter.hideVRSelection(this);
            presenter.onStartCardboard();
            startCardboard();
        });
        findViewById(R.id.mono_vr_selection_close).setOnClickListener(v -> presenter.hideVRSelection(this));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                userInteracting = true;
                presenter.keepControllerUIOnScreen();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                userInteracting = false;
                presenter.setSeekBarPosition(bar.getProgress());
                presenter.hideControllerUIAfterDelay();
            }
        });
    }

    private int currentVideo() {
        // TabLayout returns -1 when no tab is selected; clamping to 0 falls back to the first
        // config.
        return Math.max(0, tabs.getSelectedTabPosition());
    }

    private void startCardboard() {
        ViewportConfig config = viewPortConfigList.get(currentVideo());
        // Cardboard opens the selected config at the presenter's current position, so viewing
        // continues from the same point.
        StereoVrActivity.Companion.startActivity(this, config, config.isCapRequired(),
                presenter.getVideoCurrentPosition());
    }

    @Override
    protected void onResume() {
        super.onResume();
        monoscopicView.onResume();
        presenter.onViewResumed();
    }

    @Override
    protected void onPause() {
        presenter.onViewPaused();
        // Stops the position loop while paused; the next showControlOverlay call starts it again.
        handler.removeCallbacks(positionUpdate);
        monoscopicView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.onViewDestroy();
        monoscopicView.releaseRenderer();
        super.onDestroy();
    }

    public String getMasterUrl() {
        // Always the first config's master playlist, whichever tab is selected.
        return viewPortConfigList.get(0).getMasterPlaylist();
    }

    public boolean isLiveEvent() {
        return liveEvent;
    }

    public boolean isCameraPreview() {
        return cameraPreview;
    }

    public ArrayList<ViewportConfig> getViewPortConfigList() {
        return viewPortConfigList;
    }

    public MonoscopicView getVideoRenderer() {
        return monoscopicView;
    }

    @Override
    public void showControlOverlay(ControlOverlayMode mode, boolean animate, Animator.AnimatorListener listener) {
        // Each mode shows at most one of the three overlays; HIDE_ALL hides all of them.
        controls.setVisibility(mode == ControlOverlayMode.SHOW_PLAYER_CONTROL ? View.VISIBLE : View.GONE);
        vrSelection.setVisibility(mode == ControlOverlayMode.SHOW_VR_APP_SELECTION ? View.VISIBLE : View.GONE);
        endOfLiveStream.setVisibility(mode == ControlOverlayMode.SHOW_END_OF_LIVE_STREAM ? View.VISIBLE : View.GONE);
        View shown = mode == ControlOverlayMode.SHOW_PLAYER_CONTROL ? controls
                : mode == ControlOverlayMode.SHOW_VR_APP_SELECTION ? vrSelection
                : mode == ControlOverlayMode.SHOW_END_OF_LIVE_STREAM ? endOfLiveStream : null;
        if (shown != null) {
            // With animate, the overlay fades in from transparent over 200 ms. Without it, the
            // same animator runs with zero duration, so the listener is attached either way.
            shown.setAlpha(animate ? 0f : 1f);
            shown.animate().alpha(1f).setDuration(animate ? 200 : 0).setListener(listener);
        }
        // Showing the player controls starts the position loop; for any other mode followPosition
        // only cancels it.
        followPosition();
    }

    /** While the controls show, the position label and seek bar follow playback. */
    private void followPosition() {
        // Clearing first keeps at most one update pending, however often this is called.
        handler.removeCallbacks(positionUpdate);
        if (isControllerVisible()) {
            if (!userInteracting) {
                updateSeekBar(presenter.getVideoCurrentPosition());
            }
            // Reposts every 500 ms while the controls are visible. After they are hidden, the next
            // run posts nothing and the loop ends.
            handler.postDelayed(positionUpdate, 500);
        }
    }

    @Override
    public void hideVideoControls() {
        controls.setVisibility(View.GONE);
    }

    @Override
    public boolean isControllerVisible() {
        return controls.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isUserInteracting() {
        return userInteracting;
    }

    @Override
    public void setLoadingIndicatorVisible(boolean visible) {
        loading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showVideoView() {
        monoscopicView.setVisibility(View.VISIBLE);
    }

    /** Playback starts once the player has the surface. */
    @Override
    public void onVideoSurfaceReady() {
        presenter.onPlayVideo();
    }

    @Override
    public void onBufferingComplete() {
        setLoadingIndicatorVisible(false);
    }

    @Override
    public void updateVideoState() {
        // Only turns the flag off. It becomes true only through the play/pause button.
        if (!presenter.isVideoPlaying()) {
            playing = false;
        }
        playPause.setText(playing ? R.string.mono_pause : R.string.mono_play);
        // A negative duration from the presenter gives a max of 0.
        seekBar.setMax((int) Math.max(0, presenter.getVideoDuration()));
        updateSeekBar(presenter.getVideoCurrentPosition());
    }

    @Override
    public void updateSeekBar(long positionMs) {
        seekBar.setProgress((int) positionMs);
        // Minutes do not wrap at the hour: 3,725,000 ms gives 62 minutes and 5 seconds, shown as
        // 62:05.
        position.setText(String.format(Locale.US, "%d:%02d", positionMs / 60000, positionMs / 1000 % 60));
    }

    /** A live event shows its label and no seeking. */
    @Override
    public void setLiveEvent(boolean liveEvent) {
        // Seek bar, forward and backward share one visibility, the opposite of the live label.
        int vod = liveEvent ? View.GONE : View.VISIBLE;
        findViewById(R.id.mono_live).setVisibility(liveEvent ? View.VISIBLE : View.GONE);
        seekBar.setVisibility(vod);
        findViewById(R.id.mono_forward).setVisibility(vod);
        findViewById(R.id.mono_backward).setVisibility(vod);
    }

    /** A camera's preview is watched here only, not in VR. */
    @Override
    public void setCameraPreview(boolean cameraPreview) {
        findViewById(R.id.mono_vr).setVisibility(cameraPreview ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onOrientationChanged(OrientationHelper.Orientation orientation) {
        // Only the control overlay rotates, by the orientation's degree value.
        controls.setRotation(orientation.getDegree());
    }

    @Override
    public float getDeviceRoll() {
        return monoscopicView.getDeviceRoll();
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
