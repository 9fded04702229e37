package net.lanlavia.app.details;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.details.impl.VodEventPresenterImpl;
import net.lanlavia.app.details.impl.WatchNowPresenterImpl;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.stubs.CloudServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DetailsPresentersTest {

    private LanlaViaApp app;
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        app = (LanlaViaApp) RuntimeEnvironment.getApplication();
        cloud = TestServers.startCloud();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** An event as a list hands it to the details screens: its id, before the details load. */
    private static EventData event(int id) {
        return new EventData().setId(id);
    }

    /** Records what the watch presenter shows. */
    static class Playback implements PlaybackView {
        boolean hidden;
        int ended;
        ArrayList<ViewportConfig> viewports;
        PlaybackCallback.PlaybackError error;

        @Override public void hidePlayback() { hidden = true; }
        @Override public void showViewports(ArrayList<ViewportConfig> vc) { viewports = vc; }
        @Override public void showPlaybackError(PlaybackCallback.PlaybackError e) { error = e; }
        @Override public void onPlaybackEnded() { ended++; }
    }

    @Test
    public void watchOfAMissingEventShowsNotFound() throws Exception {
        Playback missing = new Playback();
        new WatchNowPresenterImpl(missing, app).onPlaybackReady(event(999));
        TestServers.await(() -> missing.error != null);
        assertEquals(PlaybackCallback.PlaybackError.NotFoundError, missing.error);
    }

    /** Records what the stream details presenter shows. */
    static class Details implements EventDetailsView {
        EventData event;
        ArrayList<ViewportConfig> viewports;
        boolean playShown;
        EventDetailsCallback.ErrorType error;

        @Override public void showEventDetails(EventData e, ArrayList<ViewportConfig> v) { event = e; viewports = v; }
        @Override public void showError(EventDetailsCallback.ErrorType e) { error = e; }
        @Override public void showPlayButton() { playShown = true; }
        @Override public void hideRefreshing() { }
        @Override public void showSessionExpired() { }
        @Override public void openLogin() { }
    }

    @Test
    public void updateEventLoadsTheDetailsAndTheirViewportsElseShowsWhyNot() throws Exception {
        Details view = new Details();
        new VodEventPresenterImpl(view, app).onLoadSucceeded(event(101));
        TestServers.await(() -> view.playShown);
        assertEquals("Harbour Lights at Dusk", view.event.getName());
        assertEquals(1, view.viewports.size());
        assertEquals("harbour/master.m3u8", view.viewports.get(0).getMasterPlaylist());

        Details missing = new Details();
        new VodEventPresenterImpl(missing, app).onLoadSucceeded(event(999));
        TestServers.await(() -> missing.error != null);
        assertEquals(EventDetailsCallback.ErrorType.NotFoundError, missing.error);
    }
}
