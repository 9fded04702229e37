/*
 * Asks the data accessor for the user's own events, keeps only those whose type is "LIVE",
 * converts each into a VideoDataObject and hands the list to the view. fetchItems shows progress
 * before the request starts. The inner subscriber ends the progress and refresh state on every
 * result or error path. Each subscription is kept in a shared CompositeDisposable so destroy can
 * cancel pending requests. HTTP status failures and other failures reach the view as two different
 * error messages.
 */
package net.lanlavia.app.newhome.mychannel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.HttpErrorSubscriber;
import net.lanlavia.app.newhome.VideoDataObject;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.data.model.EventsList;

/**
 * The presenter implementation class for live streams
 *
 */
public final class LiveStreamsPresenterImpl implements VideosPresenter {

    private final VideosListView videosView;
    private final DataAccessor dataAccessor;
    /**
     * Every subscription is added here in onSubscribe. clear() disposes them but keeps the
     * container usable, so fetchItems still works after destroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public LiveStreamsPresenterImpl(VideosListView videosView, DataAccessor dataAccessor) {
        this.videosView = videosView;
        this.dataAccessor = dataAccessor;
    }

    @Override
    public void fetchItems() {
        videosView.showProgress();
        // The subscriber receives the response. Its callbacks, not this method, take the view out
        // of the progress state.
        dataAccessor.fetchFilteredEvents(new EventsSubscriber(), EventData.FilterType.MY_EVENTS, 20, 0);
    }

    @Override
    public void destroy() {
        disposables.clear();
    }

    /**
     * Used for failures that are not HTTP status errors.
     */
    private void notifyError() {
        videosView.hideProgress();
        videosView.stopRefreshing();
        videosView.showError();
    }

    /**
     * Used when the server answers with an HTTP error code.
     */
    private void notifyDataFetchError() {
        videosView.hideProgress();
        videosView.stopRefreshing();
        videosView.showDataFetchError();
    }

    public final CompositeDisposable getDisposables() {
        return disposables;
    }

    public final VideosListView getVideosView() {
        return videosView;
    }

    /**
     * A non-static inner class, so it can reach the presenter's disposables and view directly.
     */
    private final class EventsSubscriber extends HttpErrorSubscriber<EventsList> {

        @Override
        public void onSubscribe(Disposable d) {
            disposables.add(d);
        }

        @Override
        public void onNext(EventsList events) {
            ArrayList<VideoDataObject> videoList = new ArrayList<>();
            // A null item list still yields an empty list below, so the view still leaves its
            // progress state.
            if (events.getItems() != null) {
                for (EventData obj : events.getItems()) {
                    // Calling equals on the constant cannot throw on a null type. Events of any
                    // other type are dropped.
                    if ("LIVE".equals(obj.getType())) {
                        VideoDataObject videoObject = new VideoDataObject(
                                String.valueOf(obj.getId()),
                                obj.getType(),
                                obj.getName(),
                                obj.getThumbnail(),
                                obj.getChannel().getName(),
                                obj.getChannel().getImageUrl(),
                                obj.getCreatedAt());
                        // Duration and stereo mode come from the stream object if one is present,
                        // else from the first stream data entry. If neither exists,
                        // VideoDataObject keeps its own defaults.
                        if (obj.getStreamObj() != null) {
                            videoObject.setDuration(obj.getStreamObj().getDuration());
                            videoObject.setStereoMode(obj.getStreamObj().getStereoMode());
                        } else if (obj.getStreamData() != null && obj.getStreamData().size() > 0) {
                            videoObject.setDuration(obj.getStreamData().get(0).getDuration());
                            videoObject.setStereoMode(obj.getStreamData().get(0).getVideoType());
                        }
                        videoObject.setPublic(obj.isPublic());
                        videoObject.setState(obj.getState());
                        videoObject.setEventData(obj);

                        videoList.add(videoObject);
                    }
                }
            }

            // Reached for every response, including an empty one.
            videosView.hideProgress();
            videosView.stopRefreshing();
            videosView.showItems(videoList);
        }

        @Override
        public void onHttpError(int code) {
            notifyDataFetchError();
        }

        @Override
        public void onCommonError(Throwable e) {
            notifyError();
        }

        /**
         * Left empty because onNext has already updated the view.
         */
        @Override
        public void onComplete() {
            // do nothing
        }
    }
}
