package net.lanlavia.app.newhome.discover;

import b.Metadata;
import b.f.b.Intrinsics;

import io.b.b.CompositeDisposable;
import io.b.b.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.ResponseAdapter;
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

    private ArrayList<HomepageListItem> resultList = new ArrayList<>();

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
        resultList.clear();

        homepageDiscoverView.showLoading();

        //fetch first highlights, the popular and recently added videos follow
        dataAccessor.fetchContentItems(new HighlightsResultSubscriber());
    }

    @Override
    public void destroy() {
        disposables.c();
    }

    private void notifyError() {
        homepageDiscoverView.hideLoading();
        homepageDiscoverView.finishLoading();
        homepageDiscoverView.showError();
    }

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

    @Metadata(
            mv = {1, 1, 13},
            d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\b\u0082\u0004\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H\u0016J\b\u0010\b\u001a\u00020\u0005H\u0016J\u0010\u0010\t\u001a\u00020\u00052\u0006\u0010\n\u001a\u00020\u000bH\u0016J\u0010\u0010\f\u001a\u00020\u00052\u0006\u0010\r\u001a\u00020\u0002H\u0016J\u0010\u0010\u000e\u001a\u00020\u00052\u0006\u0010\u000f\u001a\u00020\u0010H\u0016\u00a8\u0006\u0011"},
            d2 = {"Lnet/lanlavia/app/newhome/discover/HomeDiscoverPresenterImpl$HighlightsResultSubscriber;", "Lnet/lanlavia/app/data/ResponseAdapter;", "Lnet/lanlavia/app/data/model/ContentItemHolderList;", "(Lnet/lanlavia/app/newhome/discover/HomeDiscoverPresenterImpl;)V", "onCommonError", "", "e", "", "onComplete", "onHttpError", "code", "", "onNext", "listHolder", "onSubscribe", "d", "Lio/reactivex/disposables/Disposable;", "sample-module_daydreamRelease"}
    )
    private final class HighlightsResultSubscriber extends ResponseAdapter {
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

        @Override
        public void onComplete() {
        }

        @Override
        public void onHttpError(int code) {
            HomeDiscoverPresenterImpl.this.notifyError();
        }

        @Override
        public void onNext(Object value) {
            this.onHighlightsLoaded((ContentItemHolderList)value);
        }

        @Override
        public void onSubscribe(Disposable d) {
            Intrinsics.checkParameterIsNotNull(d, "d");
            HomeDiscoverPresenterImpl.this.getDisposables().a(d);
        }
    }

    @Metadata(
            mv = {1, 1, 13},
            d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\b\u0082\u0004\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0012\u0010\u0004\u001a\u00020\u00052\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007H\u0016J\u0010\u0010\b\u001a\u00020\u00052\u0006\u0010\t\u001a\u00020\nH\u0016J\u0010\u0010\u000b\u001a\u00020\u00052\u0006\u0010\f\u001a\u00020\u0002H\u0016J\u0010\u0010\r\u001a\u00020\u00052\u0006\u0010\u000e\u001a\u00020\u000fH\u0016\u00a8\u0006\u0010"},
            d2 = {"Lnet/lanlavia/app/newhome/discover/HomeDiscoverPresenterImpl$PopularVideosSubscriber;", "Lnet/lanlavia/app/data/ResponseAdapter;", "Lnet/lanlavia/app/data/model/EventsList;", "(Lnet/lanlavia/app/newhome/discover/HomeDiscoverPresenterImpl;)V", "onCommonError", "", "e", "", "onHttpError", "code", "", "onNext", "list", "onSubscribe", "d", "Lio/reactivex/disposables/Disposable;", "sample-module_daydreamRelease"}
    )
    private final class PopularVideosSubscriber extends ResponseAdapter {
        public void onPopularLoaded(EventsList list) {
            Intrinsics.checkParameterIsNotNull(list, "list");
            HomeDiscoverPresenterImpl.this.resultList.add(new HomepageListItem(HomepageListItem.ListItemViewType.POPULAR_SECTION_TITLE));
            HomeDiscoverPresenterImpl.this.resultList.add(new PopularVideosListSection(HomepageListItem.ListItemViewType.POPULAR, list.getItems()));
            HomeDiscoverPresenterImpl.this.getDataAccessor().fetchEventsPageRange(HomeDiscoverPresenterImpl.this.new RecentlyAddedVideosSubscriber(), 25, 0);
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
            HomeDiscoverPresenterImpl.this.getDisposables().a(d);
        }
    }

    @Metadata(
            mv = {1, 1, 13},
            d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\b\u0082\u0004\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0012\u0010\u0004\u001a\u00020\u00052\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007H\u0016J\u0010\u0010\b\u001a\u00020\u00052\u0006\u0010\t\u001a\u00020\nH\u0016J\u0010\u0010\u000b\u001a\u00020\u00052\u0006\u0010\f\u001a\u00020\u0002H\u0016J\u0010\u0010\r\u001a\u00020\u00052\u0006\u0010\u000e\u001a\u00020\u000fH\u0016\u00a8\u0006\u0010"},
            d2 = {"Lnet/lanlavia/app/newhome/discover/HomeDiscoverPresenterImpl$RecentlyAddedVideosSubscriber;", "Lnet/lanlavia/app/data/ResponseAdapter;", "Lnet/lanlavia/app/data/model/EventsList;", "(Lnet/lanlavia/app/newhome/discover/HomeDiscoverPresenterImpl;)V", "onCommonError", "", "e", "", "onHttpError", "code", "", "onNext", "listHolder", "onSubscribe", "d", "Lio/reactivex/disposables/Disposable;", "sample-module_daydreamRelease"}
    )
    private final class RecentlyAddedVideosSubscriber extends ResponseAdapter {
        public void onRecentlyAddedLoaded(EventsList listHolder) {
            Intrinsics.checkParameterIsNotNull(listHolder, "listHolder");
            if (listHolder.getItems() != null && listHolder.getItems().size() > 0) {
                HomeDiscoverPresenterImpl.this.resultList.add(new HomepageListItem(HomepageListItem.ListItemViewType.RECENTLY_ADDED_SECTION_TITLE));
            }

            for (EventData obj : listHolder.getItems()) {
                Intrinsics.checkExpressionValueIsNotNull(obj, "obj");
                obj.getId();
                if(obj.getContentType() != null && obj.getName() != null) {
                    String id = String.valueOf(obj.getId());
                    String contentType = obj.getContentType();
                    Intrinsics.checkExpressionValueIsNotNull(contentType, "obj.contentType");
                    Channel channel = obj.getChannel();
                    String channelName = channel != null ? channel.getName() : null;
                    if (channelName == null) {
                        channelName = "";
                    }
                    VideoDataObject videoObject = new VideoDataObject(id, contentType, obj.getName(),
                                    obj.getThumbnail(), channelName, obj.getChannel() != null ? obj.getChannel().getImageUrl() : null, obj.getCreatedAt());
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
            HomeDiscoverPresenterImpl.this.getDisposables().a(d);
        }
    }
}
