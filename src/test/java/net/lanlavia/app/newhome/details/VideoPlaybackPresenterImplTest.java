/*
 * Runs the playback presenter against the local test cloud and checks, for broadcasts that cannot
 * play, the exact order of calls the presenter makes on its view. The play helper builds a
 * presenter around a fresh RecordingView and the application's data accessor, then starts playback
 * for one id. It blocks until the view has seen a call that ends the loading sequence.
 */
package net.lanlavia.app.newhome.details;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.TestServers;
import net.lanlavia.playback.format.config.ViewportConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackPresenterImplTest extends TestServers.WithCloud {

    @Test
    public void broadcastsThatCannotPlayEndTheLoadingWithTheirOwnMessage() throws Exception {
        // Pending: not ready yet. Failed: a stream error. No headset broadcast: a stream error.
        // Unknown video: not found.
        assertEquals(Arrays.asList("showLoading", "hideLoading", "showStreamNotReadyError"), play(302).calls);
        assertEquals(Arrays.asList("showLoading", "hideLoading", "showStreamError"), play(304).calls);
        assertEquals(Arrays.asList("showLoading", "hideLoading", "showStreamError"), play(305).calls);
        assertEquals(Arrays.asList("showLoading", "hideLoading", "showNotFoundError"), play(999).calls);
    }

    private static RecordingView play(int id) throws InterruptedException {
        RecordingView view = new RecordingView();
        new VideoPlaybackPresenterImpl(view,
                ((LanlaViaApp) RuntimeEnvironment.getApplication()).getDataAccessor()).startPlayback(id);
        // The wait ends only when a call after hideLoading arrives: with [showLoading,
        // hideLoading] it keeps polling, and with [showLoading, hideLoading, showStreamError] it
        // returns.
        TestServers.await(() -> view.calls.size() > 1 && !view.calls.get(view.calls.size() - 1).equals("hideLoading"));
        return view;
    }

    /**
     * Appends each view method's name to calls in the order the presenter invokes them, so a test
     * can compare the whole sequence with one assertEquals.
     */
    private static class RecordingView implements VideoPlaybackView {
        final List<String> calls = new ArrayList<>();
        /**
         * Keeps the last list passed to startPlayback, which calls records only by name.
         */
        ArrayList<ViewportConfig> viewports;

        @Override
        public void showLoading() {
            calls.add("showLoading");
        }

        @Override
        public void hideLoading() {
            calls.add("hideLoading");
        }

        @Override
        public void showError() {
            calls.add("showError");
        }

        @Override
        public void showCommonError() {
            calls.add("showCommonError");
        }

        @Override
        public void showStreamError() {
            calls.add("showStreamError");
        }

        @Override
        public void showStreamNotReadyError() {
            calls.add("showStreamNotReadyError");
        }

        @Override
        public void showNotFoundError() {
            calls.add("showNotFoundError");
        }

        @Override
        public void startPlayback(ArrayList<ViewportConfig> viewports) {
            calls.add("startPlayback");
            this.viewports = viewports;
        }
    }
}
