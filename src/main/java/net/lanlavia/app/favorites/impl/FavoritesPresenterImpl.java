/*
 * Connects the favorites view to the data accessor: loadFavorites and openEvent first show a
 * loading state, then hand a subscriber to the repository, and each subscriber reports results or
 * errors back to the view. Both subscribers add their subscriptions to one CompositeDisposable, so
 * dispose cancels any pending fetch or stream update at once and the presenter can still be used
 * afterwards. For a fetched event, StreamSubscriber walks its stream data on a computation thread,
 * picks one viewport configuration per stream, and delivers the list and the first preview URL on
 * the main thread.
 */
package net.lanlavia.app.favorites.impl;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.HttpErrorSubscriber;
import net.lanlavia.app.data.exception.DataException;
import net.lanlavia.app.data.model.BroadcastData;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.data.model.StreamData;
import net.lanlavia.app.favorites.FavoritesPresenter;
import net.lanlavia.app.favorites.FavoritesView;
import net.lanlavia.playback.format.config.QualityConfig;
import net.lanlavia.playback.format.config.ViewportConfig;

/**
 * <p>Favorites presenter implementation based on {@link FavoritesPresenter} and
 * MVP contract principles.</p>
 *
 * <p>Maintains the reference to favorites view. Manages asynchronous
 * processes of data loading and binding.
 *
 * @see FavoritesPresenter
 *
 */
public final class FavoritesPresenterImpl implements FavoritesPresenter {

    /**
     * Held for the presenter's lifetime; every callback goes to it directly.
     */
    private FavoritesView view;
    private DataAccessor repository;
    private CompositeDisposable disposables;

    public FavoritesPresenterImpl(FavoritesView view, AppDataComponent appDataComponent) {
        this.view = view;
        repository = appDataComponent.getDataAccessor();
        disposables = new CompositeDisposable();
    }

    @Override
    public void loadFavorites(String eventFilter, int startPosition) {
        view.showLoading();
        repository.fetchFavorites(startPosition, eventFilter, new FavoritesSubscriber());
    }

    @Override
    public void openEvent(EventData event) {
        view.showOpeningStream();
        repository.updateEvent(event, new StreamSubscriber());
    }

    @Override
    public void purchaseEvent(EventData eventData) {

    }

    @Override
    public void dispose() {
        // Unlike dispose, clear cancels the current subscriptions but still accepts new ones, so
        // the presenter can load again after a dialog is closed.
        if (!disposables.isDisposed()) disposables.clear();
    }


    /**
     * Handles the result of updateEvent: it turns the event's stream data into viewport
     * configurations, maps HTTP 401 to session expiry and maps other failures to error messages.
     */
    private class StreamSubscriber extends HttpErrorSubscriber {

        /**
         * Passes the prepared stream to the view.
         */
        private void onStreamReady(EventData eventData,
                                   ArrayList<ViewportConfig> viewports, StringBuilder videoPreviewUrl) throws Exception {
            view.onStreamPrepared(eventData.getId(), viewports, videoPreviewUrl.toString());
        }

        private void onStreamError(EventData eventData, Throwable throwable) throws Exception {
            // A DataException, such as one from a stream without viewports, shows both the server
            // error and the retryable stream error; any other failure goes to onCommonError.
            if (throwable instanceof DataException) {
                view.showServerError();
                view.showStreamError(eventData);
            } else onCommonError(throwable);
        }

        private ViewportConfig findViewports(StringBuilder videoPreviewUrl, StreamData streamData) throws Exception{
            // Keeps only the first non-empty preview URL; for example, streams with previews "",
            // "a" and "b" yield "a".
            if (!TextUtils.isEmpty(streamData.getVideoPreviewUrl()) && videoPreviewUrl.length() == 0) {
                videoPreviewUrl.append(streamData.getVideoPreviewUrl());
            }
            // Returns the first broadcast that has viewports, so each stream adds at most one
            // configuration. A stream with none throws DataException, which ends the whole
            // sequence in onStreamError.
            for (BroadcastData broadcastData : streamData.getBroadcasts()) {
                ViewportConfig viewportConfig = broadcastData.getViewports();
                if (viewportConfig != null) return viewportConfig;
            }
            throw new DataException(); // when no viewports
        }

        private ViewportConfig applyFirstQuality(ViewportConfig viewportConfig) throws Exception {
            ArrayList<QualityConfig> qualities = viewportConfig.getQualities();
            // Copies display settings from the first quality entry and resets view group, angle
            // and timestamp to zero; with no qualities the configuration is returned unchanged.
            if (qualities.size() > 0) {
                QualityConfig qualityConfig = qualities.get(0);
                viewportConfig.setProjection(qualityConfig.getProjection())
                        .setStereoType(qualityConfig.getStereoType())
                        .setFaceOrder(qualityConfig.getFaceOrder())
                        .setSmoothStep(qualityConfig.isSmoothStep())
                        .setOffsetZ(qualityConfig.getOffsetZ())
                        .setViewportNum(qualityConfig.getNumViewports())
                        .setExpansionCoeff(qualityConfig.getExpansionCoeff())
                        .setViewGroup(0)
                        .setViewportAngle(0.0f)
                        .setTimestamp(0L);
            }
            return viewportConfig;
        }

        private void addViewport(ArrayList<ViewportConfig> result, ViewportConfig viewport) throws Exception {
            if (viewport != null) result.add(viewport);
        }

        /**
         * Posts both messages: a server error snackbar, and a network error that also clears the
         * list.
         */
        private void showErrors() {
            view.showServerError();
            view.showNetworkError();
        }

        public void loadStream(EventData eventData) {
            super.onNext(eventData);
            ArrayList<ViewportConfig> viewports = new ArrayList<>();
            StringBuilder videoPreviewUrl = new StringBuilder();
            // subscribeOn moves the iteration and both map steps to a computation thread, while
            // observeOn delivers items, the error and completion on the main thread, where the
            // view is touched. onStreamReady runs only after every stream has been mapped without
            // error.
            Observable.fromIterable(eventData.getStreamData())
                    .map(streamData -> findViewports(videoPreviewUrl, streamData))
                    .map(viewportConfig -> applyFirstQuality(viewportConfig))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe((viewportConfig) -> addViewport(viewports, viewportConfig),
                            throwable -> onStreamError(eventData, throwable),
                            () -> onStreamReady(eventData, viewports, videoPreviewUrl));
        }

        @Override
        public void onNext(Object eventData) {
            loadStream((EventData) eventData);
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposables.add(d);
        }

        @Override
        public void onHttpError(int codeHttp) {
            // A 401 status means the session expired; every other status code shows the generic
            // errors.
            switch (codeHttp) {
                case 401:
                    view.showSessionExpired();
                    break;
                default:
                    showErrors();
                    break;
            }
        }

        @Override
        public void onCommonError(Throwable e) {
            showErrors();
        }
    }

    /**
     * Delivers loaded favorites to the view; failures only end the loading state and show no
     * message.
     */
    private class FavoritesSubscriber extends HttpErrorSubscriber {

        public void onFavoritesLoaded(List<EventData> events) {
            // Shows the list before hiding the loading state; the fragment also schedules its own
            // delayed hide.
            view.showFavorites(events);
            view.hideLoading();
        }

        @Override
        public void onNext(Object object) {
            // The cast is unchecked, so the element type of the emitted list is not verified at
            // this point.
            @SuppressWarnings("unchecked")
            List<EventData> eventsData = (List<EventData>) object;
            onFavoritesLoaded(eventsData);
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposables.add(d);
        }

        @Override
        public void onHttpError(int codeHttp) {
            view.hideLoading();
        }

        @Override
        public void onCommonError(Throwable e) {
            view.hideLoading();
        }
    }
}
