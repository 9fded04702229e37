/*
 * Opens the mono view player the way the app does, through Utils, on a twenty-second HLS asset,
 * and drives its controls. Robolectric runs no GL thread, so openMono calls the video renderer's
 * callbacks itself. await advances the main looper in 20 ms steps while polling, so the player's
 * posted work runs. The presenter and its player are read by reflection to check positions,
 * duration and which viewport config plays. Times are in milliseconds: 20000 for the asset and
 * 15000 per forward or backward step.
 */
package net.lanlavia.app.monopanview;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import net.lanlavia.app.BaseActivity;
import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.monopanview.impl.EventMonoViewActivity;
import net.lanlavia.app.stereovrview.impl.StereoVrActivity;
import net.lanlavia.app.utils.Utils;
import net.lanlavia.playback.exo.ExoHlsPlayer;
import net.lanlavia.playback.format.config.ViewportConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventMonoViewActivityTest {

    /**
     * A bare app activity that starts the mono view, since the opening helper takes an app
     * activity as its caller.
     */
    public static class Caller extends BaseActivity {
    }

    private EventMonoViewActivity mono;
    private EventMonoViewPresenter presenter;

    /** Opens an event of the app's twenty-second master playlist as the details' watch does. */
    private void open(int videos, boolean live) throws Exception {
        // One viewport config per video, all on the same playlist; more than one config yields
        // tabs.
        ArrayList<ViewportConfig> configs = new ArrayList<>();
        for (int i = 0; i < videos; i++) {
            configs.add(new ViewportConfig().setMasterPlaylist("asset:///videos/aurora/master.m3u8"));
        }
        Caller caller = Robolectric.buildActivity(Caller.class).create().get();
        Utils.openMonoViewWithViewportConfigs(caller, (LanlaViaApp) caller.getApplication(), "Concert", configs, live, false);
        // The helper only starts the activity, so its intent is taken from the caller and the mono
        // view is built from it.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        mono = openMono(intent);
        // The presenter is private to the activity, so reflection reads it.
        presenter = ReflectionHelpers.getField(mono, "presenter");
        // The view is ready once the 20000 ms duration is known and the loading view is gone.
        await(() -> presenter.getVideoDuration() == 20000 && !visible(R.id.mono_loading));
    }

    /** Opens the mono view on intent. */
    public static EventMonoViewActivity openMono(Intent intent) {
        EventMonoViewActivity mono = Robolectric.buildActivity(EventMonoViewActivity.class, intent).setup().get();
        // No GL thread runs here: the test stands in for it, creating the surface and a frame.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(mono.getVideoRenderer(), "renderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1920, 1080);
        renderer.onDrawFrame(null);
        return mono;
    }

    /** Waits until the mono view's player is ready on a live stream (no duration) and plays on. */
    public static void awaitLivePlayback(EventMonoViewActivity mono) throws InterruptedException {
        EventMonoViewPresenter presenter = ReflectionHelpers.getField(mono, "presenter");
        await(() -> mono.findViewById(R.id.mono_loading).getVisibility() != View.VISIBLE
                && presenter.isVideoPlaying() && presenter.getVideoCurrentPosition() > 0);
        // A live stream reports a negative duration.
        assertTrue(presenter.getVideoDuration() < 0);
        long position = presenter.getVideoCurrentPosition();
        // Ten seconds of looper time must advance playback by at least 10000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(presenter.getVideoCurrentPosition() >= position + 10000);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        TestServers.await(() -> {
            // Each poll runs 20 ms of main looper work, so player events posted there are handled
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    private boolean visible(int id) {
        return mono.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        mono.findViewById(id).performClick();
    }

    @Test
    public void anEventPlaysPausesSeeksAndEnds() throws Exception {
        open(2, false);
        // Two configs give two tabs, and a recorded event shows the seek bar and hides the live
        // label.
        assertEquals(2, ((TabLayout) mono.findViewById(R.id.mono_tabs)).getTabCount());
        assertTrue(visible(R.id.mono_seek_bar) && !visible(R.id.mono_live));
        Button playPause = mono.findViewById(R.id.mono_play_pause);

        // The first tap pauses, after which the button offers Play.
        click(R.id.mono_play_pause);
        assertEquals("Play", playPause.getText().toString());
        long paused = presenter.getVideoCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(paused, presenter.getVideoCurrentPosition());
        click(R.id.mono_forward);
        // Forward adds 15000 ms even while paused; for example, 300 becomes 15300.
        assertEquals(paused + 15000, presenter.getVideoCurrentPosition());

        click(R.id.mono_play_pause);
        assertEquals("Pause", playPause.getText().toString());
        // Playback goes on from where it was, and the shown controls follow it.
        assertEquals(paused + 15000, presenter.getVideoCurrentPosition());
        // A tap on the video view shows the controls, whose position label is checked below.
        mono.getVideoRenderer().performClick();
        TextView label = mono.findViewById(R.id.mono_position);
        String shown = label.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After 1500 ms of playback, the position is at least 1500 ms past the resumed point.
        assertTrue(presenter.getVideoCurrentPosition() >= paused + 16500);
        // The position label refreshes while the controls are shown.
        assertNotEquals(shown, label.getText().toString());

        // Dragging the seek bar to the last half second plays the event to its end.
        SeekBar seekBar = mono.findViewById(R.id.mono_seek_bar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        // 19500 is half a second before the 20000 ms end.
        seekBar.setProgress(19500);
        drag.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // When a recorded event ends, it shows the controls with Play, not the end-of-live-stream
        // view.
        assertTrue(visible(R.id.mono_controls) && !visible(R.id.mono_end_of_live_stream));
        assertEquals("Play", playPause.getText().toString());
    }

    @Test
    public void aLiveEventShowsItsLabelAndItsEnd() throws Exception {
        open(1, true);
        // A live event shows its label and hides the seek bar; with one config there are no tabs.
        assertTrue(visible(R.id.mono_live) && !visible(R.id.mono_seek_bar) && !visible(R.id.mono_tabs));
        // 21 seconds runs past the twenty-second stream, so the stream ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(visible(R.id.mono_end_of_live_stream) && !visible(R.id.mono_controls));
    }

    @Test
    public void theVrButtonOffersTheVrAppOnSamsungThenOpensCardboardAtThePosition() throws Exception {
        // The manufacturer must be set before opening, and the VR button reads it on tap. With
        // this value, the tap shows a choice instead of starting an activity at once.
        ShadowBuild.setManufacturer("samsung");
        open(1, false);
        click(R.id.mono_vr);
        assertTrue(visible(R.id.mono_vr_selection));
        // Paused so the position doesn't move between reading it and the tap below.
        click(R.id.mono_play_pause);
        long position = presenter.getVideoCurrentPosition();
        click(R.id.mono_cardboard);
        Intent stereo = shadowOf(mono).getNextStartedActivity();
        assertEquals(StereoVrActivity.class.getName(), stereo.getComponent().getClassName());
        // The stereo view gets the current position under video_seek_bar_position, so it resumes
        // where the mono view was.
        assertEquals(position, stereo.getLongExtra("video_seek_bar_position", -1));
        assertTrue(!visible(R.id.mono_vr_selection));

        // With the other manufacturer value, the VR button skips the choice and starts the intent
        // directly.
        ShadowBuild.setManufacturer("google");
        click(R.id.mono_vr);
        assertTrue(!visible(R.id.mono_vr_selection));
        assertTrue(shadowOf(mono).getNextStartedActivity().hasCategory("com.google.intent.category.CARDBOARD"));
    }

    @Test
    public void aTabPlaysItsOwnViewportConfig() throws Exception {
        open(2, false);
        ExoHlsPlayer first = ReflectionHelpers.getField(presenter, "exoHlsPlayer");
        TabLayout tabs = mono.findViewById(R.id.mono_tabs);
        // Selecting a tab makes the presenter replace its player with a new one for that tab's
        // config.
        tabs.getTabAt(1).select();
        ExoHlsPlayer second = ReflectionHelpers.getField(presenter, "exoHlsPlayer");
        assertNotSame(first, second);
        // currentVideoPosition holds the selected tab's index, not a playback time.
        assertEquals(1, (int) ReflectionHelpers.getField(presenter, "currentVideoPosition"));
        await(() -> presenter.isVideoPlaying() && presenter.getVideoCurrentPosition() > 0);
        click(R.id.mono_vr);
        // The VR intent carries the config of the selected tab, not the first one.
        assertEquals(mono.getViewPortConfigList().get(1).getMasterPlaylist(),
                ((ViewportConfig) shadowOf(mono).getNextStartedActivity().getParcelableExtra("viewport_config")).getMasterPlaylist());
    }

    @Test
    public void seekingStaysWithinTheVideo() throws Exception {
        open(1, false);
        click(R.id.mono_play_pause);
        // From a paused position p, the first forward gives p plus 15000, and the second is capped
        // at the 20000 ms duration minus 1, which is 19999.
        click(R.id.mono_forward);
        click(R.id.mono_forward);
        // Never onto the end itself, which would end the video.
        assertEquals(19999, presenter.getVideoCurrentPosition());
        // 19999 minus 15000 gives 4999.
        click(R.id.mono_backward);
        assertEquals(4999, presenter.getVideoCurrentPosition());
        // 4999 minus 15000 would go below zero, so the position is clamped to 0.
        click(R.id.mono_backward);
        assertEquals(0, presenter.getVideoCurrentPosition());
    }
}
