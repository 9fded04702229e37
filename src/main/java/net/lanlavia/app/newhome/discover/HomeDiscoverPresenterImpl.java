/*
 * Loads the discover tab's home list as a chain of three requests run one after another:
 * highlights, then popular events, then recently added events. Each request is started only from
 * the previous subscriber's onNext. Every subscriber appends its sections to the shared resultList
 * in that order and registers its Disposable in the shared CompositeDisposable, so destroy can
 * drop pending work. Each routes onHttpError to notifyError and onCommonError to
 * notifyDataFetchError. Only the last step ends the loading state and hands the finished list to
 * the view, so an error at any step stops the chain and showItems is not called.
 */
package net.lanlavia.app.newhome.discover;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.HttpErrorSubscriber;
import net.lanlavia.app.data.model.Channel;
import net.lanlavia.app.data.model.ContentItemHolder;
import net.lanlavia.app.data.model.ContentItemHolderList;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.data.model.EventsList;
import net.lanlavia.app.data.model.StreamData;
import net.lanlavia.app.newhome.VideoDataObject;

/**
 * Home discover tab presenter class implementation.
 */
public final class HomeDiscoverPresenterImpl implements HomeDiscoverPresenter {
    private final HomepageView homepageDiscoverView;

    private final DataAccessor dataAccessor;

    /**
     * Filled across the three subscriber callbacks; the same instance is passed to showItems and
     * cleared again by the next fetchItems call.
     */
    private ArrayList<HomepageListItem> resultList = new ArrayList<>();

    /**
     * Collects each request's Disposable from onSubscribe; destroy clears it, disposing pending
     * requests while leaving the container usable for a later fetchItems.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Class constuctor
     *
     * @param homepageDiscoverView homepage discover fragment view
     * @param dataAccessor data accessor
     */
    public HomeDiscoverPresenterImpl(HomepageView homepageDiscoverView, DataAccessor dataAccessor) {
        super();

        this.homepageDiscoverView = homepageDiscoverView;
        this.dataAccessor = dataAccessor;
    }

    @Override
    public void fetchItems() {
        // Cleared first because every subscriber only appends; without this a second fetch would
        // repeat all sections after the old ones.
        resultList.clear();

        homepageDiscoverView.showLoading();

        //fetch first highlights, the popular and recently added videos follow
        dataAccessor.fetchContentItems(new HighlightsResultSubscriber());
    }

    @Override
    public void destroy() {
        disposables.clear();
    }

    /**
     * Called from onHttpError in all three subscribers; it ends loading like notifyDataFetchError
     * but shows the general error.
     */
    private void notifyError() {
        homepageDiscoverView.hideLoading();
        homepageDiscoverView.finishLoading();
        homepageDiscoverView.showError();
    }

    /**
     * Called from onCommonError in all three subscribers, ending loading and showing the
     * data-fetch error instead.
     */
    private void notifyDataFetchError() {
        homepageDiscoverView.hideLoading();
        homepageDiscoverView.finishLoading();
        homepageDiscoverView.showDataFetchError();
    }

    public final ArrayList<HomepageListItem> getResultList() {
        return this.resultList;
    }

    public final CompositeDisposable getDisposables() {
        return this.disposables;
    }

    public final HomepageView getHomepageDiscoverView() {
        return this.homepageDiscoverView;
    }

    public final DataAccessor getDataAccessor() {
        return this.dataAccessor;
    }

    /**
     * First step of the chain: since resultList was just cleared, its highlights section becomes
     * the first entry, and only on success does it start the popular request.
     */
    private final class HighlightsResultSubscriber extends HttpErrorSubscriber {
        public void onHighlightsLoaded(ContentItemHolderList listHolder) {
            Intrinsics.checkParameterIsNotNull(listHolder, "listHolder");
            ArrayList<HomepageListItem> items = HomeDiscoverPresenterImpl.this.resultList;
            HomepageListItem.ListItemViewType type = HomepageListItem.ListItemViewType.HIGHLIGHTS;
            List<ContentItemHolder> highlights = listHolder.getItems();
            Intrinsics.checkExpressionValueIsNotNull(highlights, "listHolder.items");
            items.add(new HomeHighlightsListSection(type, highlights));
            HomeDiscoverPresenterImpl.this.getDataAccessor().fetchEventsList(HomeDiscoverPresenterImpl.this.new PopularVideosSubscriber());
        }

        @Override
        public void onCommonError(Throwable e) {
            Intrinsics.checkParameterIsNotNull(e, "e");
            HomeDiscoverPresenterImpl.this.notifyDataFetchError();
        }

        /**
         * Nothing to do here, because the next request is started from onNext rather than on
         * completion.
         */
        @Override
        public void onComplete() {
        }

        @Override
        public void onHttpError(int code) {
            HomeDiscoverPresenterImpl.this.notifyError();
        }

        @Override
        public void onNext(Object value) {
            // The cast assumes fetchContentItems emits a ContentItemHolderList; the other
            // subscribers rely on the same pairing between request and result type.
            this.onHighlightsLoaded((ContentItemHolderList)value);
        }

        @Override
        public void onSubscribe(Disposable d) {
            Intrinsics.checkParameterIsNotNull(d, "d");
            // Registering here is what lets destroy dispose this request while it is still
            // pending.
            HomeDiscoverPresenterImpl.this.getDisposables().add(d);
        }
    }

    /**
     * Second step: appends a section title item followed by the popular section, then starts the
     * recently added request.
     */
    private final class PopularVideosSubscriber extends HttpErrorSubscriber {
        public void onPopularLoaded(EventsList list) {
            Intrinsics.checkParameterIsNotNull(list, "list");
            HomeDiscoverPresenterImpl.this.resultList.add(new HomepageListItem(HomepageListItem.ListItemViewType.POPULAR_SECTION_TITLE));
            HomeDiscoverPresenterImpl.this.resultList.add(new PopularVideosListSection(HomepageListItem.ListItemViewType.POPULAR, list.getItems()));
            HomeDiscoverPresenterImpl.this.getDataAccessor().fetchRecentlyAdded(HomeDiscoverPresenterImpl.this.new RecentlyAddedVideosSubscriber(), 25, 0);
        }

        @Override
        public void onCommonError(Throwable e) {
            HomeDiscoverPresenterImpl.this.notifyDataFetchError();
        }

        @Override
        public void onHttpError(int code) {
            HomeDiscoverPresenterImpl.this.notifyError();
        }

        @Override
        public void onNext(Object value) {
            this.onPopularLoaded((EventsList)value);
        }

        @Override
        public void onSubscribe(Disposable d) {
            Intrinsics.checkParameterIsNotNull(d, "d");
            HomeDiscoverPresenterImpl.this.getDisposables().add(d);
        }
    }

    /**
     * Last step: turns each usable event into a VideoDataObject row, then ends loading and shows
     * the complete list.
     */
    private final class RecentlyAddedVideosSubscriber extends HttpErrorSubscriber {
        public void onRecentlyAddedLoaded(EventsList listHolder) {
            Intrinsics.checkParameterIsNotNull(listHolder, "listHolder");
            // The title is added whenever the list has any entries, even if every entry is then
            // skipped by the content type and name check below.
            if (listHolder.getItems() != null && listHolder.getItems().size() > 0) {
                HomeDiscoverPresenterImpl.this.resultList.add(new HomepageListItem(HomepageListItem.ListItemViewType.RECENTLY_ADDED_SECTION_TITLE));
            }

            for (EventData obj : listHolder.getItems()) {
                Intrinsics.checkExpressionValueIsNotNull(obj, "obj");
                obj.getId();
                // Events lacking a content type or name are dropped; for example 3 events with one
                // unnamed give a title plus 2 rows, so after the highlights and popular entries
                // (3) the list holds 6.
                if(obj.getContentType() != null && obj.getName() != null) {
                    String id = String.valueOf(obj.getId());
                    String contentType = obj.getContentType();
                    Intrinsics.checkExpressionValueIsNotNull(contentType, "obj.contentType");
                    Channel channel = obj.getChannel();
                    // A missing channel or channel name becomes an empty string, while the channel
                    // image URL passed below stays null when the channel is missing.
                    String channelName = channel != null ? channel.getName() : null;
                    if (channelName == null) {
                        channelName = "";
                    }
                    VideoDataObject videoObject = new VideoDataObject(id, contentType, obj.getName(),
                                    obj.getThumbnail(), channelName, obj.getChannel() != null ? obj.getChannel().getImageUrl() : null, obj.getCreatedAt());
                    // Duration and stereo mode are set only when stream data exists; otherwise the
                    // VideoDataObject keeps whatever values it was built with.
                    if(obj.getStreamObj() != null) {
                        StreamData streamObj = obj.getStreamObj();
                        Intrinsics.checkExpressionValueIsNotNull(streamObj, "obj.streamObj");
                        videoObject.setDuration(streamObj.getDuration());
                        streamObj = obj.getStreamObj();
                        Intrinsics.checkExpressionValueIsNotNull(streamObj, "obj.streamObj");
                        videoObject.setStereoMode(streamObj.getStereoMode());
                    }

                    HomeDiscoverPresenterImpl.this.resultList.add(new RecentlyAddedListItem(HomepageListItem.ListItemViewType.RECENTLY_ADDED_ITEM, videoObject));
                }
            }

            // Loading ends here only on success; errors end it through notifyError or
            // notifyDataFetchError instead.
            HomeDiscoverPresenterImpl.this.getHomepageDiscoverView().hideLoading();
            HomeDiscoverPresenterImpl.this.getHomepageDiscoverView().finishLoading();
            HomeDiscoverPresenterImpl.this.getHomepageDiscoverView().showItems(HomeDiscoverPresenterImpl.this.resultList);
        }

        @Override
        public void onCommonError(Throwable e) {
            HomeDiscoverPresenterImpl.this.notifyDataFetchError();
        }

        @Override
        public void onHttpError(int code) {
            HomeDiscoverPresenterImpl.this.notifyError();
        }

        @Override
        public void onNext(Object value) {
            this.onRecentlyAddedLoaded((EventsList)value);
        }

        @Override
        public void onSubscribe(Disposable d) {
            Intrinsics.checkParameterIsNotNull(d, "d");
            HomeDiscoverPresenterImpl.this.getDisposables().add(d);
        }
    }
}
