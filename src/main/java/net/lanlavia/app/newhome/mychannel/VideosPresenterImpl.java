/*
 * Loads the current user's events through DataAccessor with the MY_EVENTS filter and shows only
 * the on-demand ("VOD") ones as VideoDataObject rows in the VideosListView. fetchItems shows
 * progress and hands a new EventsSubscriber to the accessor. The subscriber adds its Disposable to
 * the shared CompositeDisposable, converts each delivered EventsList in handleEvents, and sends
 * failures to one of two view error states. destroy clears that composite, which disposes pending
 * requests but leaves it able to accept new ones, so fetchItems can run again afterwards.
 */
package net.lanlavia.app.newhome.mychannel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.HttpErrorSubscriber;
import net.lanlavia.app.data.model.Channel;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.data.model.EventsList;
import net.lanlavia.app.data.model.StreamData;
import net.lanlavia.app.newhome.VideoDataObject;

/**
 * Presenter for the user's own channel video list; it turns fetched events into VideoDataObject rows and
 * forwards loading, error and result states to the view.
 */
public final class VideosPresenterImpl implements VideosPresenter {
    /**
     * Filled by EventsSubscriber.onSubscribe and emptied only by destroy.
     */
    private CompositeDisposable disposables;
    private final VideosListView videosView;
    private final DataAccessor dataAccessor;

    /**
     * End state for non-HTTP failures: both the progress indicator and pull-to-refresh are stopped
     * before the generic error is shown.
     */
    private final void notifyError() {
        videosView.hideProgress();
        videosView.stopRefreshing();
        videosView.showError();
    }

    /**
     * Same teardown as notifyError, but for failures that carry an HTTP status code.
     */
    private final void notifyDataFetchError() {
        videosView.hideProgress();
        videosView.stopRefreshing();
        videosView.showDataFetchError();
    }

    public final CompositeDisposable getDisposables() {
        return disposables;
    }

    @Override
    public void fetchItems() {
        videosView.showProgress();
        // Always asks for a single page of 20 items starting at offset 0; there is no paging
        // beyond it.
        dataAccessor.fetchFilteredEvents(new EventsSubscriber(), EventData.FilterType.MY_EVENTS, 20, 0);
    }

    @Override
    public void destroy() {
        disposables.clear();
    }

    public final VideosListView getVideosView() {
        return videosView;
    }

    public VideosPresenterImpl(VideosListView videosView, DataAccessor dataAccessor) {
        super();
        this.videosView = videosView;
        this.dataAccessor = dataAccessor;
        this.disposables = new CompositeDisposable();
    }

    private final class EventsSubscriber extends HttpErrorSubscriber<EventsList> {
        public EventsSubscriber() {
            super();
        }

        public void handleEvents(EventsList events) {
            List<VideoDataObject> items = new ArrayList<>();
            // A null item list is treated like an empty one, so the view still gets an empty list
            // and its indicators stop.
            if (events.getItems() != null) {
                for (EventData data : events.getItems()) {
                    // Only on-demand videos are listed.
                    if ("VOD".equals(data.getType())) {
                        Channel channel = data.getChannel();
                        VideoDataObject item = new VideoDataObject(String.valueOf(data.getId()), data.getType(), data.getName(),
                                data.getThumbnail(), channel.getName(), channel.getImageUrl(), data.getCreatedAt());
                        // A single streamObj takes precedence over the streamData list, whose
                        // first element is used otherwise; stereo mode comes from getStereoMode in
                        // one case and getVideoType in the other. With neither, duration and
                        // stereo mode keep VideoDataObject's defaults.
                        if (data.getStreamObj() != null) {
                            StreamData streamObj = data.getStreamObj();
                            item.setDuration(streamObj.getDuration());
                            item.setStereoMode(streamObj.getStereoMode());
                        } else if (data.getStreamData() != null && data.getStreamData().size() > 0) {
                            StreamData firstStream = (StreamData) data.getStreamData().get(0);
                            item.setDuration(firstStream.getDuration());
                            item.setStereoMode(firstStream.getVideoType());
                        }
                        item.setPublic(data.isPublic());
                        item.setEventData(data);
                        items.add(item);
                    }
                }
            }
            // Runs even when no VOD entries were found, so an empty result replaces the previous
            // rows.
            getVideosView().hideProgress();
            getVideosView().stopRefreshing();
            getVideosView().showItems(items);
        }

        @Override
        public void onSubscribe(Disposable d) {
            getDisposables().add(d);
        }

        @Override
        public void onNext(EventsList events) {
            handleEvents(events);
        }

        @Override
        public void onCommonError(Throwable e) {
            notifyError();
        }

        @Override
        public void onHttpError(int code) {
            notifyDataFetchError();
        }

        @Override
        public void onComplete() {
        }
    }
}
