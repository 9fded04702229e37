/*
 * Loads one event by id and turns it into the detail page's rows. getDetails shows the loading
 * state and hands the request to an inner subscriber, which reports back through the view. On
 * success the subscriber keeps the event in videoObj, so getItemTitle can read it later, and
 * builds one row per view type. Every request's Disposable goes into the inherited collection, and
 * destroy() clears that collection.
 */
package net.lanlavia.app.newhome.details.mychannel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.HttpErrorSubscriber;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.newhome.details.VideoPlaybackPresenterImpl;
import net.lanlavia.app.newhome.details.mychannel.MyChannelVideoDetailListItem.ListItemViewType;

/**
 * Fetches one of my events by id and lays out its detail rows: info, share code, description,
 * then the privacy setting and the link to edit it on the cloud.
 */
public class MyChannelVideoDetailPresenterImpl extends VideoPlaybackPresenterImpl
        implements MyChannelVideoDetailPresenter {

    private final MyChannelVideoDetailView view;
    /**
     * Null until the first successful fetch. It is replaced on each later success.
     */
    private EventData videoObj;

    public MyChannelVideoDetailPresenterImpl(MyChannelVideoDetailView view, DataAccessor dataAccessor) {
        super(view, dataAccessor);
        this.view = view;
    }

    @Override
    public String getItemTitle() {
        // Returns "" until an event has arrived, so the title is never null.
        return videoObj != null ? videoObj.getName() : "";
    }

    @Override
    public void getDetails(int contentId) {
        view.showLoading();
        // The result comes back through DetailItemSubscriber. Each of its three outcomes hides the
        // loading state that was shown here.
        getDataAccessor().fetchEventById(contentId, new DetailItemSubscriber());
    }

    @Override
    public void destroy() {
        // Clears every Disposable the subscriber collected in onSubscribe.
        getDisposables().clear();
    }

    private class DetailItemSubscriber extends HttpErrorSubscriber<EventData> {

        @Override
        public void onSubscribe(Disposable d) {
            // Adding the subscription to the shared collection is what lets destroy() reach a
            // request that is still running.
            getDisposables().add(d);
        }

        @Override
        public void onNext(EventData data) {
            // Stored before the view is told, so getItemTitle returns the new name as the view
            // binds.
            videoObj = data;
            List<MyChannelVideoDetailListItem> items = new ArrayList<>();
            // One row per constant, in declaration order. Reordering or adding ListItemViewType
            // constants changes the page's rows directly.
            for (ListItemViewType type : ListItemViewType.values()) {
                items.add(new MyChannelVideoDetailListItem(type));
            }
            view.hideLoading();
            view.showDetails(items, data);
        }

        @Override
        public void onHttpError(int code) {
            // An HTTP error status from the server maps to showError; any other failure falls to
            // onCommonError below.
            view.hideLoading();
            view.showError();
        }

        @Override
        public void onCommonError(Throwable e) {
            view.hideLoading();
            view.showCommonError();
        }
    }
}
