/*
 * Fetches an event's broadcasts when the user asks to watch, and picks the mobile headset
 * broadcast to play. onPlaybackReady hides the play button and starts the request, replacing any
 * earlier one. The subscriber then either sends the chosen broadcast's viewport config to the
 * view, or restores the button and reports why playback cannot start. onPlaybackStarted disposes a
 * request that is still running, and the subscription handle is the only state the presenter
 * shares with its subscriber.
 */
package net.lanlavia.app.details.impl;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.HttpErrorSubscriber;
import net.lanlavia.app.data.exception.DataException;
import net.lanlavia.app.data.model.BroadcastData;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.details.PlaybackCallback;
import net.lanlavia.app.details.PlaybackView;
import net.lanlavia.playback.format.config.QualityConfig;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.sharelib.LogUtil;

public class WatchNowPresenterImpl implements PlaybackCallback {

    private String                    tag = WatchNowPresenterImpl.class.getSimpleName();

    private PlaybackView view;

    private DataAccessor repository;

    /**
     * Set in onSubscribe and disposed by requestBroadcasts or onPlaybackStarted.
     */
    private Disposable   subscription;


    public WatchNowPresenterImpl(PlaybackView view, AppDataComponent component) {

        this.view = view;
        this.repository = component.getDataAccessor();
    }


    private void requestBroadcasts(EventData data) {

        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }

        // The id is sent as a string and is also kept by the subscriber.
        String eventId = String.valueOf(data.getId());
        repository.fetchBroadcasts(
                                      new BroadcastListSubscriber(eventId),
                                      eventId);
    }

    @Override
    public void onPlaybackStarted() {

        // Does nothing when there is no request or it is already disposed.
        if (subscription == null || subscription.isDisposed()) {
            return;
        }
        // The field is not cleared here; requestBroadcasts checks isDisposed before replacing it.
        subscription.dispose();
    }

    @Override
    public void onPlaybackReady(EventData event) {

        LogUtil.v(tag, "watchNow clicked");
        view.hidePlayback();
        requestBroadcasts(event);
    }


    private class BroadcastListSubscriber extends HttpErrorSubscriber {


        String eventId;

        BroadcastListSubscriber(String id) {

            eventId = id;
        }

        /**
         * Restores the play button before showing the error, so the user can try again.
         */
        private void showError(PlaybackError errorType) {

            view.onPlaybackEnded();
            view.showPlaybackError(errorType);
        }

        public void handleBroadcasts(List<BroadcastData> broadcasts) {

            LogUtil.v(tag, "got broadcastDataList with size = " + broadcasts.size());

            boolean found = false;

            // Example: for the broadcasts [another platform, matching with state "failed"], the
            // first is skipped, then a stream error is shown and the method returns.
            for (int i = 0; i < broadcasts.size(); i++) {

                BroadcastData currentBroadcast = broadcasts.get(i);

                // only the Gear VR broadcast of the mobile headset platform is handled
                if ("Mobile Headset".equals(currentBroadcast.getPlatformName())
                    && BroadcastData.BROADCAST_PLATFORM_GEAR_VR.equals(currentBroadcast.getPlatformId())) {

                    String state = currentBroadcast.getStatus();
                    LogUtil.v(tag, "found mobile platform broadcast with state" + state);

                    // The state comparison ignores case.
                    if ("failed".equalsIgnoreCase(state)) {

                        view.onPlaybackEnded();
                        view.showPlaybackError(PlaybackError.StreamError);

                    } else if ("pending".equalsIgnoreCase(state) || "broadcasting".equalsIgnoreCase(state)) {

                        // Pending and broadcasting both mean the stream cannot be played yet.
                        view.onPlaybackEnded();
                        view.showPlaybackError(PlaybackError.StreamNotReadyError);

                    } else {

                        ViewportConfig config = broadcasts.get(i).getViewports();
                        // A ready broadcast needs a config with a non-empty master playlist;
                        // otherwise it is reported as a stream error.
                        if (config != null && !TextUtils.isEmpty(config.getMasterPlaylist())) {

                            ArrayList<QualityConfig> qualities = config.getQualities();
                            // Without qualities, the config is sent as it came.
                            if (qualities != null && qualities.size() > 0) {

                                QualityConfig defaultQuality = qualities.get(0);

                                config
                                            .setProjection(defaultQuality.getProjection())
                                            .setStereoType(defaultQuality.getStereoType())
                                            .setFaceOrder(defaultQuality.getFaceOrder())
                                            .setSmoothStep(defaultQuality.isSmoothStep())
                                            .setOffsetZ(defaultQuality.getOffsetZ())
                                            .setViewportNum(defaultQuality.getNumViewports())
                                            .setExpansionCoeff(defaultQuality.getExpansionCoeff())
                                            .setViewGroup(0)
                                            .setViewportAngle(0f)
                                            .setTimestamp(0);
                            }
                            LogUtil.v(tag, config.toString());
                            ArrayList<ViewportConfig> viewports = new ArrayList<>();
                            viewports.add(config);
                            found = true;
                            view.showViewports(viewports);
                            // The continue skips the return below, so later broadcasts are still
                            // checked and another matching one can send its own viewports or an
                            // error.
                            continue;

                        } else {
                            showError(PlaybackError.StreamError);
                        }
                    }
                    // A matching broadcast that did not lead to viewports ends the search here.
                    return;
                }
            }

            // found is still false here only when no broadcast matched the platform.
            if (!found) {

                view.onPlaybackEnded();
                view.showPlaybackError(PlaybackError.StreamError);
            }
        }


        @Override
        public void onCommonError(Throwable e) {

            // A DataException maps to a stream error; any other failure maps to a network error.
            PlaybackError error = e instanceof DataException ? PlaybackError.StreamError : PlaybackError.NetworkError;
            showError(error);
        }

        @Override
        public void onComplete() {

            super.onComplete();
        }

        @Override
        public void onHttpError(int code) {

            switch (code) {
                // A 404 means the event was not found; other codes are shown as a network error.
                case 404:
                    view.onPlaybackEnded();
                    view.showPlaybackError(PlaybackError.NotFoundError);
                    break;
                default:
                    showError(PlaybackError.NetworkError);
                    break;
            }

        }

        @Override
        @SuppressWarnings("unchecked")
        public void onNext(Object broadcasts) {

            // The unchecked cast relies on fetchBroadcasts emitting a list of BroadcastData.
            handleBroadcasts((List<BroadcastData>) broadcasts);
        }

        @Override
        public void onSubscribe(Disposable s) {

            subscription = s;
        }
    }

}
