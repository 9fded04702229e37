/*
 * Drives an events screen: it requests event lists, details, purchases, favorites and balance
 * through the data accessor and turns each result into calls on the attached view. In feed mode a
 * refresh runs a chain of three requests, weekly featured, then featured, then public. Each
 * response stores the next category in mEventType before that category's request is answered, and
 * the public section then pages on demand. In my-events mode it pages one list and adds a footer
 * item when the last page arrives. Detail, live-detail, buy and activity-result work share one
 * cancellable slot in mCurrentTask, while list, favorite and balance subscriptions collect in
 * mDisposables. Credit purchases run setup, then the purchase flow, then consumption, with the
 * resulting balance stored at the end.
 */
package net.lanlavia.app.events.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.R;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.HttpErrorSubscriber;
import net.lanlavia.app.data.b.BillingHelper;
import net.lanlavia.app.data.billing.BillingResult;
import net.lanlavia.app.data.billing.Purchase;
import net.lanlavia.app.data.exception.DataException;
import net.lanlavia.app.data.model.BalanceData;
import net.lanlavia.app.data.model.BroadcastData;
import net.lanlavia.app.data.model.BuyData;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.data.model.EventsList;
import net.lanlavia.app.data.model.UserData;
import net.lanlavia.app.events.EventsPresenter;
import net.lanlavia.app.events.EventsView;
import net.lanlavia.app.utils.SecurityUtils;
import net.lanlavia.playback.format.config.QualityConfig;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.sharelib.LogUtil;

/**
 * Also acts as an Observer of user data: onNext stores the value in the shared data component and
 * reports logged-in as "value is non-null", while onError and onComplete only adjust the progress
 * and error display.
 */
public class EventsPresenterImpl implements Observer<UserData>, EventsPresenter {
    private String LOG_TAG = EventsPresenterImpl.class.getSimpleName();

    private DataAccessor mDataAccessor;
    private BillingHelper mPaymentAccessor;
    private EventsView mView;

    /**
     * Holds at most one of the details, live-details, buy or activity-result subscriptions; each
     * of those entry points disposes the previous one first, so repeated taps replace the request
     * instead of stacking it, and cancel() drops it.
     */
    private Disposable mCurrentTask;
    /**
     * Collects the list, favorite and balance subscriptions through their onSubscribe; clear()
     * disposes them but leaves the container usable for later additions, so the presenter can
     * fetch again after a clear.
     */
    private CompositeDisposable mDisposables;
    /**
     * Both the requested category and the current step of the feed chain: it advances
     * WEEKLY_FEATURED, FEATURED, PUBLIC as sections arrive, and EventsSubscriber.onNext routes
     * every response by its value at delivery time.
     */
    private EventData.FilterType mEventType;

    private AppDataComponent mAccessible;

    /**
     * Page size for every list request; offsets for later pages are counts of items already
     * received.
     */
    private final int PAGE_LIST_SIZE = 5;

    /**
     * The public offset is summed page by page, and totals come from getCount() of the latest
     * response. Example: total 12 with pages of 5, 5 and 2 gives fetched 5, 10, 12, so canLoadMore
     * is true after the first two pages and false after the third.
     */
    private int numPublicEventsFetched = 0;
    private int numPublicEventTotal = 0;
    private int numMyEventsFetched = 0;
    private int numMyEventTotal = 0;

    /**
     * Whole feed as view items (banners, section headers, events), grown across sections and
     * public pages and handed to the view in full each time.
     */
    ArrayList<EventItem> preparedFeedEventViewItemList;

    /**
     * Accumulates every my-events page received since the last refresh; its size is the next page
     * offset and the value compared with the total.
     */
    ArrayList<EventItem> preparedMyEventViewItemList;

    /**
     * Tells whether the next public page is the first one (header added, list shown via
     * updateEventsAsViewItems) or a later page (delivered via loadMoreCompleted).
     */
    private boolean isPublicEventSectionAdded = false;

    /**
     * The billing helper stays null until buyCredits creates it.
     */
    public EventsPresenterImpl(AppDataComponent data) {
        mAccessible = data;
        mDataAccessor = data.getDataAccessor();
        mDisposables = new CompositeDisposable();
    }

    @Override
    public void setView(EventsView view, EventData.FilterType eventCategoryType) {
        mView = view;
        mEventType = eventCategoryType;
    }

    @Override
    public void fetchEvents(boolean searchCloud, String address) {
        if (mCurrentTask != null && !mCurrentTask.isDisposed()) {
            mCurrentTask.dispose();
            mCurrentTask = null;
        }

        mDisposables.clear();

        mView.showProgress();

        if(mEventType == EventData.FilterType.MY_EVENTS) {
            mDataAccessor.fetchFilteredEvents(new EventsSubscriber(), EventData.FilterType.MY_EVENTS, PAGE_LIST_SIZE, 0);

            if (preparedMyEventViewItemList != null) {
                preparedMyEventViewItemList.clear();
            }

            numMyEventsFetched = 0;
            numMyEventTotal = 0;

        } else {
            // Forcing WEEKLY_FEATURED restarts the feed at the first step of the chain, whatever
            // feed category was set.
            mEventType = EventData.FilterType.WEEKLY_FEATURED;
            mDataAccessor.fetchFilteredEvents(new EventsSubscriber(), EventData.FilterType.WEEKLY_FEATURED, PAGE_LIST_SIZE, 0);

            if (preparedFeedEventViewItemList != null) {
                preparedFeedEventViewItemList.clear();
            }

            numPublicEventsFetched = 0;
            numPublicEventTotal = 0;
            isPublicEventSectionAdded = false;
        }
    }

    @Override
    public void loadMore() {

        LogUtil.v(LOG_TAG, "loadMore...");

        if(mEventType == EventData.FilterType.PUBLIC) {
            mView.showLoadingMoreDataProgress();
            mDataAccessor.fetchFilteredEvents(new EventsSubscriber(), EventData.FilterType.PUBLIC, PAGE_LIST_SIZE, numPublicEventsFetched);

        } else if(mEventType == EventData.FilterType.MY_EVENTS) {
            mView.showLoadingMoreDataProgress();
            // The offset is the accumulated list size, e.g. 5 after the first page; the list
            // exists only once a non-empty my-events page has been prepared.
            mDataAccessor.fetchFilteredEvents(new EventsSubscriber(), EventData.FilterType.MY_EVENTS, PAGE_LIST_SIZE, preparedMyEventViewItemList.size());
        }
    }

    @Override
    public void destroy() {
        cancel();
        mDisposables.clear();
    }

    @Override
    public void doLoginCheck() {
        // The premium flag from the accessor is what the view receives as logged-in state.
        mView.setUserLoggedIn(mDataAccessor.isPremium());
    }

    @Override
    public void onError(Throwable e) {
        mView.hideProgress();
        mView.showNetworkError();
    }

    @Override
    public void onComplete() {
        mView.hideProgress();
    }

    @Override
    public void onNext(UserData userData) {
        mView.hideProgress();
        mAccessible.setUserData(userData);
        mView.setUserLoggedIn(userData != null);
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposables.add(d);
    }

    @Override
    public boolean canLoadMore() {
        if (mEventType == EventData.FilterType.MY_EVENTS) {
            return preparedMyEventViewItemList.size() < numMyEventTotal;

        } else if (mEventType == EventData.FilterType.PUBLIC) {
            return numPublicEventsFetched < numPublicEventTotal;
        }

        return false;
    }

    public void getBalance(EventsView.BalanceCallback listener) {
        // The balance goes to the given callback, while errors go to the view through
        // BalanceDataObserver.
        mDataAccessor.fetchBalanceData(new BalanceDataObserver(listener));
    }

    public void logout() {
        // Shared by every subscriber that gets HTTP 401: the cached data is cleared before the
        // view is told to log out.
        mDataAccessor.clearCache();
        mView.logout();
    }

    @Override
    public void fetchEventDetails(EventData event) {
        // DetailsResponseSubscriber puts its disposable into mCurrentTask, so a second call or
        // cancel() stops this request.
        mView.showProgressDialog();
        if (mCurrentTask != null && !mCurrentTask.isDisposed()) {
            mCurrentTask.dispose();
            mCurrentTask = null;
        }
        mDataAccessor.updateEvent(event, new DetailsResponseSubscriber());
    }

    @Override
    public void fetchLiveEventDetails(EventData event) {

        LogUtil.v(LOG_TAG, "fetchLiveEventDetails");
        if (mCurrentTask != null && !mCurrentTask.isDisposed()) {
            mCurrentTask.dispose();
            mCurrentTask = null;
        }
        mView.showProgressFetchDetails();
        // Same request as fetchEventDetails, but the response opens the details page instead of
        // building playback configs.
        mDataAccessor.updateEvent(event, new LiveEventDetailsResponseSubscriber());
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentTask != null && !mCurrentTask.isDisposed()) {
            mCurrentTask.dispose();
            mCurrentTask = null;
        }
        mCurrentTask = Observable.fromCallable(
                mPaymentAccessor.handleActivityResult(mDataAccessor, requestCode, resultCode, data))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> LogUtil.e((Throwable) throwable))
                .subscribe(ignored -> { }, throwable -> { });
    }

    @Override
    public void buyCredits(Activity activity, String productId, int requestCode) {
        // A new helper replaces any previous one on every call; ConsumeListener disposes it once
        // consumption finishes.
        mPaymentAccessor = new BillingHelper(activity);
        mPaymentAccessor.startSetup(result -> {
            if (mDataAccessor == null || mPaymentAccessor == null || result.isFailure()) {
                mView.showBuyCreditsError(productId);
                return;
            }
            // The cached auth key is handed to the purchase flow as the account key, and
            // PurchaseListener later checks the purchase against the accessor.
            String accountKey = mDataAccessor.getCachedAuthResponse().getKey();
            try {
                mPaymentAccessor.launchPurchaseFlow(activity, productId,
                        requestCode, new PurchaseListener(productId), accountKey);
            } catch (BillingHelper.BillingException e) {
                LogUtil.e(e);
                mView.showBuyCreditsError(productId);
            }
        });

    }

    public void buy(EventData eventData) {
        buy(eventData.getId());
    }

    @Override
    public void buy(int eventId) {
        mView.showBuyProgressDialog();
        if (mCurrentTask != null && !mCurrentTask.isDisposed()) {
            mCurrentTask.dispose();
            mCurrentTask = null;
        }
        // The subscriber keeps the event id so a failure can name the event it was for.
        mDataAccessor.buyItem(eventId, new BuyResponseSubscriber(eventId));
    }

    public void setFavorite(EventData event) {
        // Two steps: the server status of the event is checked first, and CheckFavoriteSubscriber
        // then saves the opposite value.
        mDataAccessor.checkEventStatus(event, new CheckFavoriteSubscriber(event));
    }

    @Override
    public void cancel() {
        if (mCurrentTask != null && !mCurrentTask.isDisposed()) {
            mCurrentTask.dispose();
            mCurrentTask = null;
        }
    }

    @Override
    public boolean shouldShowCloudCTA() {
        // Shown only when this is not the first launch and a camera has been added at least once.
        return !mDataAccessor.isFirstLaunch() && mDataAccessor.isAddCameraDoneOnce();
    }

    @Override
    public void cloudBannerDismissClicked() {
        // Dismissing and clicking the banner set the same flag; they differ only in what the view
        // is asked to do next.
        mDataAccessor.setAutoStart(true);
        mView.removeBannerAndRefreshList();
    }

    @Override
    public void cloudBannerClicked() {
        mDataAccessor.setAutoStart(true);
        mView.openLanlaViaCloudWebPage();
    }

    @Override
    public void recordCameraCTAClicked () {
        mDataAccessor.setHeadsetMode(true);
    }

    @Override
    public boolean shouldShowCameraCTA() {
        // The camera banner shows only when no camera was ever added and the user is not logged
        // in.
        if (mDataAccessor.isAddCameraDoneOnce()) {
            return false;
        }

        return !mDataAccessor.isLoggedIn();
    }

    @Override
    public void cameraBannerDismissClicked() {
        mDataAccessor.setHeadsetMode(true);
        mView.removeBannerAndRefreshList();
    }

    public void shareStream(EventData event) {

    }

    // Feed sections are loaded one after another: weekly featured, then featured, then public
    private void prepareFeedEventViewItemsList(List<EventData> itemList, EventData.FilterType eventFilterType) {

        // Created on first use; the WEEKLY_FEATURED step clears it, so each refresh rebuilds the
        // feed from its top.
        if (preparedFeedEventViewItemList == null) {
           preparedFeedEventViewItemList = new ArrayList<>();
        }

        if(eventFilterType == EventData.FilterType.WEEKLY_FEATURED) {
            preparedFeedEventViewItemList.clear();
            // Banners are placed before any section header, at the top of the feed.
            if(shouldShowCameraCTA()) {
                preparedFeedEventViewItemList.add(new EventItem(EventItem.EventItemType.START_SETUP_CAMERA, null));
            }
            if(shouldShowCloudCTA()) {
                preparedFeedEventViewItemList.add(new EventItem(EventItem.EventItemType.LIVE_PLANET_CLOUD_BANNER, null));
            }
        }

        if(eventFilterType == EventData.FilterType.WEEKLY_FEATURED) {

            // An empty section adds no header, but the chain still moves on to the next request.
            if (itemList.size() > 0) {
                preparedFeedEventViewItemList.add(new EventItem(R.string.event_category_title_featured));
                for (EventData event : itemList) {
                    event.setFeatured(true);
                    preparedFeedEventViewItemList.add(new EventItem(EventItem.EventItemType.FEATURED_EVENT, event));
                }
            }

            LogUtil.v(LOG_TAG, "finished processing WEEKLY_FEATURED section");

            mDataAccessor.fetchFilteredEvents(new EventsSubscriber(), EventData.FilterType.FEATURED, PAGE_LIST_SIZE, 0);
            // Switching the step here makes the next response go to the FEATURED branch of
            // EventsSubscriber.onNext.
            mEventType = EventData.FilterType.FEATURED;

        } else if(eventFilterType == EventData.FilterType.FEATURED) {

            if (itemList.size() > 0) {
                preparedFeedEventViewItemList.add(new EventItem(R.string.event_category_title_recommended));
                for (EventData event : itemList) {
                    event.setFeatured(true);
                    preparedFeedEventViewItemList.add(new EventItem(EventItem.EventItemType.FEATURED_EVENT, event));
                }
            }

            LogUtil.v(LOG_TAG, "finished processing FEATURED section");

            mDataAccessor.fetchFilteredEvents(new EventsSubscriber(), EventData.FilterType.PUBLIC, PAGE_LIST_SIZE, 0);
            // From now on the feed is in the PUBLIC step, which is the only feed step loadMore and
            // canLoadMore act on.
            mEventType = EventData.FilterType.PUBLIC;

        } else if(eventFilterType == EventData.FilterType.PUBLIC) {

            if (itemList.size() > 0) {

                // The section header is added once; later pages only append events under it.
                if (!isPublicEventSectionAdded) {
                    preparedFeedEventViewItemList.add(new EventItem(R.string.event_category_title_recently_added));
                }

                for (EventData event : itemList) {
                    preparedFeedEventViewItemList.add(new EventItem(EventItem.EventItemType.PUBLIC_EVENT, event));
                }
            }

            LogUtil.v(LOG_TAG, "finished processing PUBLIC section");

            // The first public page hands the whole feed to the view; later pages pass the same
            // full list through loadMoreCompleted.
            if (!isPublicEventSectionAdded) {
                mView.updateEventsAsViewItems(preparedFeedEventViewItemList);
                isPublicEventSectionAdded = true;
            } else {
                mView.loadMoreCompleted(preparedFeedEventViewItemList);
            }

            // Used as the next offset, e.g. 5 after the first page, 10 after a second full page.
            numPublicEventsFetched += itemList.size();

            LogUtil.v(LOG_TAG, "numPublicEventsFetched = " + numPublicEventsFetched);
        }
    }

    /**
     * Appends the page to the accumulated list and returns a new copy, so the footer is never
     * stored in the list itself and its size stays equal to the number of events. A null or empty
     * page returns an empty list and touches no counter. Example: total 7, a page of 5 returns 5
     * items, then a page of 2 returns 7 items plus the CLOUD_INFO footer.
     */
    private List<EventItem> prepareMyEventsViewItemsList(List<EventData> itemList) {

        if (preparedMyEventViewItemList == null) {
            preparedMyEventViewItemList = new ArrayList<>();
        }

        ArrayList<EventItem> itemsToShow = new ArrayList<>();

        if(itemList == null || itemList.size() == 0) {
            return itemsToShow;
        }

        // A non-zero value sends later responses through loadMoreCompleted; fetchEvents resets it
        // to 0 for a fresh first page.
        numMyEventsFetched = itemList.size();

        for (EventData event: itemList){
            preparedMyEventViewItemList.add(new EventItem(EventItem.EventItemType.MY_EVENT, event));
        }

        itemsToShow.addAll(preparedMyEventViewItemList);

        if (preparedMyEventViewItemList.size() == numMyEventTotal) {
            itemsToShow.add(new EventItem(EventItem.EventItemType.CLOUD_INFO, null));
        }

        return itemsToShow;
    }

    /**
     * Subscribers block
     */

    private class EventsSubscriber extends HttpErrorSubscriber<EventsList> {

        private void notifyError() {
            mView.hideProgress();
            mView.showFailedToFetchEventsState();
            mView.showNetworkError();
        }

        @Override
        public void onHttpError(int code) {
            // HTTP 401 is treated as an expired session: the user is logged out and shown a
            // session error, while any other code shows the failed-list state.
            if (code != 401) {
                notifyError();
            } else {
                logout();
                mView.showSessionError();
            }
        }

        @Override
        public void onCommonError(Throwable throwable) {
            notifyError();
        }

        @Override
        public void onSubscribe(Disposable d) {
            mDisposables.add(d);
        }

        @Override
        public void onNext(EventsList eventsList) {
            mView.hideProgress();

            // The branch is chosen by the presenter's current step, not by anything in the
            // response.
            if (mEventType == EventData.FilterType.MY_EVENTS) {

                if(eventsList != null) {
                    // The total is updated only when a list object arrives; otherwise the previous
                    // total is kept.
                    numMyEventTotal = eventsList.getCount();
                }

                if(numMyEventsFetched == 0) {
                    mView.updateEventsAsViewItems(prepareMyEventsViewItemsList(eventsList.getItems()));
                } else {
                    mView.loadMoreCompleted(prepareMyEventsViewItemsList(eventsList.getItems()));
                }

            } else if(mEventType == EventData.FilterType.PUBLIC) {
                LogUtil.v(LOG_TAG, "got list of PUBLIC events");

                if(eventsList != null) {
                    numPublicEventTotal = eventsList.getCount();
                }

                LogUtil.v(LOG_TAG, "num publicEvents total = " + numPublicEventTotal);

                prepareFeedEventViewItemsList(eventsList.getItems(), EventData.FilterType.PUBLIC);

            } else if(mEventType == EventData.FilterType.FEATURED) {
                LogUtil.v(LOG_TAG, "got list of FEATURED events");
                prepareFeedEventViewItemsList(eventsList.getItems(), EventData.FilterType.FEATURED);

            } else if(mEventType == EventData.FilterType.WEEKLY_FEATURED) {
                LogUtil.v(LOG_TAG, "got list of WEEKLY_FEATURED events");
                prepareFeedEventViewItemsList(eventsList.getItems(), EventData.FilterType.WEEKLY_FEATURED);
            }
        }

        @Override
        public void onComplete() {
            mView.hideProgress();
        }
    }

    private class DetailsResponseSubscriber extends HttpErrorSubscriber<EventData> {

        private void notifyError() {
            mView.hideProgressDialog();
            mView.showNetworkError();
        }

        @Override
        public void onHttpError(int code) {
            if (code != 401) {
                notifyError();
            } else {
                logout();
                mView.showSessionError();
            }
        }

        @Override
        public void onCommonError(final Throwable throwable) {
            mView.hideProgressDialog();
            notifyError();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Keeps this request in the shared slot so fetchEventDetails, buy or cancel can
            // dispose it.
            mCurrentTask = d;
        }

        @Override
        public void onNext(final EventData eventData) {
            super.onNext(eventData);
            final ArrayList<ViewportConfig> configList = new ArrayList<>();
            final StringBuilder sb = new StringBuilder();
            // Player controls are disallowed only for events that are both of type "VOD" and
            // featured.
            boolean isControlLayoutAllowed = !(eventData.getType().equals("VOD") && eventData.getFeatured());
            // Each stream becomes the first non-null viewport config among its broadcasts; a
            // stream without one throws DataException, which ends the whole sequence with a stream
            // error instead of playback. The first non-empty preview URL across streams is kept in
            // sb.
            Observable.fromIterable(eventData.getStreamData())
                    .map(streamData -> {
                        if (!TextUtils.isEmpty(streamData.getVideoPreviewUrl())) {
                            if (sb.length() == 0) {
                                sb.append(streamData.getVideoPreviewUrl());
                            }
                        }
                        ArrayList<BroadcastData> broadcastData = streamData.getBroadcasts();
                        for (BroadcastData data : broadcastData) {
                            ViewportConfig viewportConfig = data.getViewports();
                            if (viewportConfig != null) {
                                return viewportConfig;
                            }
                        }
                        throw new DataException();
                    })
                    .map(config -> {
                        // The first quality entry supplies the projection and layout values; view
                        // group, angle and timestamp start at zero, and a config with no qualities
                        // is passed on unchanged.
                        ArrayList<QualityConfig> qualityList = config.getQualities();
                        if (qualityList.size() > 0) {
                            QualityConfig qualityConfig = qualityList.get(0);
                            config.setProjection(qualityConfig.getProjection())
                                    .setStereoType(qualityConfig.getStereoType())
                                    .setFaceOrder(qualityConfig.getFaceOrder())
                                    .setSmoothStep(qualityConfig.isSmoothStep())
                                    .setOffsetZ(qualityConfig.getOffsetZ())
                                    .setViewportNum(qualityConfig.getNumViewports())
                                    .setExpansionCoeff(qualityConfig.getExpansionCoeff())
                                    .setViewGroup(0)
                                    .setViewportAngle(0.0F)
                                    .setTimestamp(0L);
                        }
                        return config;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe(config -> {
                        if (config != null) {
                            configList.add(config);
                        }
                    }, throwable -> {
                        // A stream without viewports gets its own message; any other failure goes
                        // through the common network-error path.
                        if (throwable instanceof DataException) {
                            mView.hideProgressDialog();
                            mView.showStreamError(eventData);
                        } else {
                            onCommonError(throwable);
                        }
                    }, () -> {
                        // Playback starts only after every stream mapped; the preview URL is empty
                        // when no stream had one.
                        mView.hideProgressDialog();
                        mView.watchEvent(eventData.getId(), configList, sb.toString(), isControlLayoutAllowed);
                    });
        }
    }

    private class LiveEventDetailsResponseSubscriber extends HttpErrorSubscriber<EventData> {

        @Override
        public void onHttpError(int code) {
            LogUtil.e(LOG_TAG, "LiveEventDetailsResponseSubscriber got httperror: " + code );

            // Unlike the other subscribers, 401 does not log out here: 404 reports a missing event
            // and every other code a network error.
            mView.hideProgress();

            if (code == 404) {
                mView.showEventNotFoundError();
            } else {
                mView.showNetworkError();
            }
        }

        @Override
        public void onCommonError(final Throwable throwable) {
            LogUtil.e(LOG_TAG, "LiveEventDetailsResponseSubscriber got onCommonError: " + throwable.getMessage());

            mView.hideProgress();
            mView.showNetworkError();
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCurrentTask = d;
        }

        @Override
        public void onNext(final EventData eventData) {

            super.onNext(eventData);

            mView.hideProgress();

            mView.openDetailsPage(eventData);
        }
    }

    private class BuyResponseSubscriber extends HttpErrorSubscriber<BuyData> {
        /**
         * Replaced by the constructor argument; used only to name the event in the purchase error.
         */
        private int mEventId = -1;
        public BuyResponseSubscriber(int eventId) {
            this.mEventId = eventId;
        }
        private void notifyError() {
            mView.hideBuyProgressDialog();
            mView.showPurchaseError(mEventId);
        }

        @Override
        public void onHttpError(int code) {
            if (code != 401) {
                notifyError();
            } else {
                // The buy dialog is hidden before logout, since the error path that normally hides
                // it is skipped.
                mView.hideBuyProgressDialog();
                logout();
                mView.showSessionError();
            }
        }

        @Override
        public void onCommonError(Throwable throwable) {
            LogUtil.e(throwable);
            notifyError();
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCurrentTask = d;
        }

        @Override
        public void onNext(final BuyData buyData) {
            super.onNext(buyData);

            mView.hideBuyProgressDialog();
            mView.showPurchaseCompleted();
            // The event to unlock is taken from the server response rather than from mEventId.
            mView.unlockEvent(buyData.getEventId());
        }
    }

    private class CheckFavoriteSubscriber extends HttpErrorSubscriber<Boolean> {

        private EventData mEventData;
        public CheckFavoriteSubscriber(EventData eventData) {
            this.mEventData = eventData;
        }

        private void notifyError() {
            mView.showNetworkError();
        }

        @Override
        public void onHttpError(int code) {
        }

        @Override
        public void onCommonError(Throwable throwable) {
            notifyError();
        }

        @Override
        public void onNext(final Boolean eventCheckData) {
            // The saved favorite flag is the negation of the checked status, and the updated event
            // object is what gets saved.
            mDataAccessor.saveFavorite(mEventData.setFavorite(!eventCheckData),
                    new AddOrRemoveFavoriteSubscriber());
        }

        @Override
        public void onSubscribe(Disposable d) {
            mDisposables.add(d);
        }
    }

    private class AddOrRemoveFavoriteSubscriber extends HttpErrorSubscriber<EventData> {

        private void notifyError() {
            mView.showNetworkError();
        }

        @Override
        public void onHttpError(int code) {
        }

        @Override
        public void onCommonError(Throwable throwable) {
            notifyError();
        }

        @Override
        public void onNext(final EventData eventData) {
            // The view replaces its copy of the event with the one returned by the save.
            mView.updateExactEvent(eventData);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mDisposables.add(d);
        }
    }

    private class BalanceDataObserver extends HttpErrorSubscriber<BalanceData> {

        private EventsView.BalanceCallback mListener;

        public BalanceDataObserver(EventsView.BalanceCallback listener) {
            mListener = listener;
        }

        private void notifyError() {
            mView.hideProgress();
            mView.showNetworkError();
        }

        @Override
        public void onHttpError(int code) {
            if (code != 401) {
                notifyError();
            } else {
                logout();
                mView.showSessionError();
            }
        }

        @Override
        public void onCommonError(final Throwable throwable) {
            notifyError();
        }

        @Override
        public void onSubscribe(final Disposable d) {
            mDisposables.add(d);
        }

        @Override
        public void onNext(final BalanceData balanceData) {
            // Only success reaches the callback; failures are reported to the view instead.
            mListener.onBalanceLoaded(balanceData);
        }
    }

    private class PurchaseListener implements BillingHelper.OnIabPurchaseFinishedListener {

        private String mPackId;

        public PurchaseListener(String packId) {
            mPackId = packId;
        }

        @Override
        public void onIabPurchaseFinished(BillingResult result, Purchase info) {
            // The purchase is rejected when either accessor is gone, the billing result failed, or
            // the payload check against the accessor fails.
            if (mDataAccessor == null || mPaymentAccessor == null || result.isFailure()
                    || !SecurityUtils.verifyDeveloperPayload(mDataAccessor, info)) {
                mView.showBuyCreditsError(mPackId);
                return;
            }

            // Only the three credit-pack products are consumed; any other product ends here with
            // no consume and no error shown.
            if (BillingHelper.SKU_SMALL_PACK.equals(info.getProductId())
                    || BillingHelper.SKU_MEDIUM_PACK.equals(info.getProductId())
                    || BillingHelper.SKU_BIG_PACK.equals(info.getProductId())) {
                try {
                    mPaymentAccessor.consumeAsync(info, new ConsumeListener());
                } catch (BillingHelper.BillingException e) {
                    LogUtil.e(e);
                    mView.showBuyCreditsError(mPackId);
                }
            }
        }
    }

    private class ConsumeListener implements BillingHelper.ConsumeFinishedListener {
        @Override
        public void onConsumeFinished(Purchase purchase, BillingResult result) {
            // Once the helper is null there is nothing to record or dispose.
            if (mPaymentAccessor == null) {
                return;
            }
            if (result.isSuccess()) {
                // The balance from the consumed purchase is stored only on success, while the
                // helper is disposed whatever the result.
                mDataAccessor.setPlaybackRate(purchase.getBalanceData().getBalance());
            }
            mPaymentAccessor.dispose();
        }
    }
}
