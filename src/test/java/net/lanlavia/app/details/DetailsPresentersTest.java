/*
 * Checks that both details presenters turn a lookup of an unknown event id into their not-found
 * error. Each test builds a presenter around a recording view and the Robolectric application,
 * then starts it with an EventData that carries only id 999. It then polls with TestServers.await
 * until the view's error field is set. The recording views keep nothing but the last error and
 * ignore every other call.
 */
package net.lanlavia.app.details;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.details.impl.VodEventPresenterImpl;
import net.lanlavia.app.details.impl.WatchNowPresenterImpl;
import net.lanlavia.playback.format.config.ViewportConfig;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DetailsPresentersTest extends TestServers.WithCloud {

    private LanlaViaApp app;

    @Before
    public void setUp() throws Exception {
        app = (LanlaViaApp) RuntimeEnvironment.getApplication();
    }

    /** An event as a list hands it to the details screens: its id, before the details load. */
    private static EventData event(int id) {
        // Only the id is set, so any name, state or viewports must come from the presenter's own
        // request.
        return new EventData().setId(id);
    }

    /** Records what the watch presenter shows. */
    static class Playback implements PlaybackView {
        /**
         * Null until showPlaybackError runs. The test's await polls this field, so no other
         * callback may set it.
         */
        PlaybackCallback.PlaybackError error;

        @Override public void hidePlayback() { }
        @Override public void showViewports(ArrayList<ViewportConfig> vc) { }
        @Override public void showPlaybackError(PlaybackCallback.PlaybackError e) { error = e; }
        @Override public void onPlaybackEnded() { }
    }

    @Test
    public void watchOfAMissingEventShowsNotFound() throws Exception {
        Playback missing = new Playback();
        // Id 999 is expected to be absent on the cloud server, so the presenter's request should
        // end in NotFoundError rather than in viewports being shown.
        new WatchNowPresenterImpl(missing, app).onPlaybackReady(event(999));
        TestServers.await(() -> missing.error != null);
        assertEquals(PlaybackCallback.PlaybackError.NotFoundError, missing.error);
    }

    /** Records what the stream details presenter shows. */
    static class Details implements EventDetailsView {
        EventDetailsCallback.ErrorType error;

        @Override public void showEventDetails(EventData e, ArrayList<ViewportConfig> v) { }
        @Override public void showError(EventDetailsCallback.ErrorType e) { error = e; }
        @Override public void showPlayButton() { }
        @Override public void hideRefreshing() { }
        @Override public void showSessionExpired() { }
        @Override public void openLogin() { }
    }

    @Test
    public void updateEventOfAMissingEventShowsNotFound() throws Exception {
        Details missing = new Details();
        // loadEvent starts the details request. The only outcome recorded is the ErrorType passed
        // to showError, and the test waits for it to stop being null.
        new VodEventPresenterImpl(missing, app).loadEvent(event(999));
        TestServers.await(() -> missing.error != null);
        assertEquals(EventDetailsCallback.ErrorType.NotFoundError, missing.error);
    }
}
