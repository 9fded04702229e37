/*
 * Loads an event's details and builds one viewport config per stream for an EventDetailsView.
 * loadEvent cancels the previous request and asks the repository to update the event. Each event
 * received is processed on a computation thread: every stream's first broadcast that has viewports
 * is given its first quality's settings. The results are gathered and handed to the view on the
 * main thread, but only when all streams succeed. HTTP failures become error types for the view,
 * and a 401 also clears the cache and sends the user to login. onViewDestroyed cancels both the
 * request and the stream work.
 */
package net.lanlavia.app.details.impl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.HttpErrorSubscriber;
import net.lanlavia.app.data.exception.DataException;
import net.lanlavia.app.data.model.BroadcastData;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.data.model.StreamData;
import net.lanlavia.app.details.EventDetailsCallback;
import net.lanlavia.app.details.EventDetailsView;
import net.lanlavia.playback.format.config.QualityConfig;
import net.lanlavia.playback.format.config.ViewportConfig;

public class VodEventPresenterImpl implements EventDetailsCallback {

    private EventDetailsView view;

    private DataAccessor     repository;

    /**
     * The repository's request handle, set in onSubscribe.
     */
    private Disposable       subscription;

    /**
     * Holds the per-event stream processing; clear keeps it usable, while dispose ends it.
     */
    private CompositeDisposable disposables;


    public VodEventPresenterImpl(EventDetailsView view, AppDataComponent component) {

        this.view = view;
        this.repository = component.getDataAccessor();

        disposables = new CompositeDisposable();
    }


    @Override
    public void onViewDestroyed() {

        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }

        if (!disposables.isDisposed()) {
            // After dispose, RxJava disposes anything added later right away, so stream work from
            // a later event would not run.
            disposables.dispose();
        }
    }

    @Override
    public void loadEvent(EventData event) {

        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
        // Uses clear rather than dispose, so processing for the new request can still be added.
        disposables.clear();
        repository.updateEvent(event, new VodStreamSubscriber());
    }

    private void stopLoading() {

        repository.clearCache();
        view.openLogin();
    }


    private class VodStreamSubscriber extends HttpErrorSubscriber {

        /**
         * Takes the first broadcast with a non-null config. If none has one, the DataException
         * fails the whole pipeline, which onCommonError reports as a stream error.
         */
        private ViewportConfig findViewports(StreamData data) throws Exception {

            List<BroadcastData> broadcastDataList = data.getBroadcasts();
            for (BroadcastData broadcast : broadcastDataList) {

                ViewportConfig viewportData = broadcast.getViewports();
                if (viewportData != null) {
                    return viewportData;
                }
            }
            throw new DataException();
        }

        // copies the settings of the first quality onto the viewport config
        private ViewportConfig applyFirstQuality(ViewportConfig viewports) throws Exception {

            ArrayList<QualityConfig> qualities = viewports.getQualities();
            // With no qualities, the config passes through unchanged.
            if (qualities.size() > 0) {

                QualityConfig vodQuality = qualities.get(0);

                // View group, angle and timestamp are reset to zero whatever the quality held.
                viewports
                            .setProjection(vodQuality.getProjection())
                            .setStereoType(vodQuality.getStereoType())
                            .setFaceOrder(vodQuality.getFaceOrder())
                            .setSmoothStep(vodQuality.isSmoothStep())
                            .setOffsetZ(vodQuality.getOffsetZ())
                            .setViewportNum(vodQuality.getNumViewports())
                            .setExpansionCoeff(vodQuality.getExpansionCoeff())
                            .setViewGroup(0)
                            .setViewportAngle(0f)
                            .setTimestamp(0);
            }
            return viewports;
        }

        private void handleError(Throwable e) throws Exception {

            onCommonError(e);
        }

        private void addViewport(ArrayList<ViewportConfig> list, ViewportConfig viewport) throws Exception {

            if (viewport != null) {
                list.add(viewport);
            }
        }

        private void deliverViewports(EventData event, ArrayList<ViewportConfig> viewports) throws Exception {

            view.hideRefreshing();
            view.showEventDetails(event, viewports);
            view.showPlayButton();
        }

        private void showError(ErrorType err) {

            view.hideRefreshing();
            view.showError(err);
        }

        public void processEvent(EventData event) {

            super.onNext(event);

            // Filled on the main thread with one entry per stream, then read in the completion
            // callback.
            ArrayList<ViewportConfig> viewports = new ArrayList<>();
            VodStreamSubscriber outer = this;

            // subscribeOn moves the mapping to a computation thread regardless of where it sits in
            // the chain, and results are received on the main thread. Example: for an event with
            // two streams where the second has no viewports, the first config is added, then the
            // error stops the sequence, so only the error is shown and nothing is delivered.
            disposables.add(Observable.fromIterable(event.getStreamData())
                       .map(str -> findViewports(str))
                       .map(config -> applyFirstQuality(config))
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribeOn(Schedulers.computation())
                       .subscribe(
                          viewport -> addViewport(viewports, viewport),
                          error -> {
                              outer.handleError(error);
                          },
                          () -> {
                              outer.deliverViewports(event, viewports);
                          }));
        }

        @Override
        public void onCommonError(Throwable e) {

            // A DataException means the stream data lacked viewports; anything else is treated as
            // a network failure.
            ErrorType err = e instanceof DataException ? ErrorType.StreamError : ErrorType.NetworkError;
            showError(err);
        }

        @Override
        public void onComplete() {

            super.onComplete();
        }

        @Override
        public void onHttpError(int code) {

            switch (code) {
                // A 401 clears the cached data and opens login before the expiry notice is shown.
                case 401:
                    stopLoading();
                    view.showSessionExpired();
                    break;
                case 404:
                    showError(ErrorType.NotFoundError);
                    break;
                default:
                    showError(ErrorType.NetworkError);
                    break;
            }
        }

        @Override
        public void onNext(Object event) {

            processEvent((EventData) event);
        }

        @Override
        public void onSubscribe(Disposable s) {

            // Stored so onViewDestroyed and loadEvent can cancel this request.
            subscription = s;
        }
    }

}
