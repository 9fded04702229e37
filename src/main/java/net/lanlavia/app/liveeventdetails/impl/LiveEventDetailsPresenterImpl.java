/*
 * Presents one live event's details by sending view actions to server and camera accessors and
 * pushing the results back to the view. Two self-rescheduling Runnables on a shared Handler do the
 * polling: one fetches the event every 7000 ms, and the other fetches its broadcasts every 5000 ms
 * while the event is PREPARING or PROCESSING. The event poll's subscriber updates the current
 * state, the cached event and the view, and it starts or stops the broadcast poll. A simulated
 * progress counter advances in steps of 25 during preparation. Every subscription's Disposable
 * goes into one CompositeDisposable that destroy clears, while uiPaused and uiResumed stop and
 * restart polling.
 */
package net.lanlavia.app.liveeventdetails.impl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import io.reactivex.CompletableObserver;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lanlavia.app.cameracontrol.data.CameraDataAccessible;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessor;
import net.lanlavia.app.cameracontrol.data.model.CameraData;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.HttpErrorSubscriber;
import net.lanlavia.app.data.model.BroadcastData;
import net.lanlavia.app.data.model.CameraItem;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.data.model.EventData.EventState;
import net.lanlavia.app.data.model.UserData;
import net.lanlavia.app.liveeventdetails.LiveEventDetailsPresenter;
import net.lanlavia.app.liveeventdetails.LiveEventDetailsView;
import net.lanlavia.app.liveeventdetails.StreamDestination;
import net.lanlavia.app.utils.IntentUtils;
import net.lanlavia.app.utils.Utils;
import net.lanlavia.app.utils.Constants;
import net.lanlavia.playback.format.config.QualityConfig;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.sharelib.LogUtil;

public class LiveEventDetailsPresenterImpl implements LiveEventDetailsPresenter {

    private final String LOG_TAG = LiveEventDetailsPresenterImpl.class.getSimpleName();

    /**
     * Delay in milliseconds between event-status requests; PollTask reposts itself with this
     * value.
     */
    private final int EVENTDATA_POLL_INTERVAL = 7000;
    /**
     * Delay in milliseconds between broadcast-state requests made by
     * PreparePreviewStateCheckPollTask.
     */
    private final int PREPARE_PREVIEW_STATUS_POLL_INTERVAL = 5000;
    /**
     * Simulated progress percentage shown during preparation. Each updateLoadingProgress call
     * shows the current value, then adds 25. So the view receives 0, 25, 50 and 75, and after the
     * fourth call the value is 100 and nothing further is shown or scheduled. Only
     * cancelPrepareStreaming sets it back to 0.
     */
    private int fakeProgress = 0;


    LiveEventDetailsView mView;
    private AppDataComponent serverDataAccessible;
    private CameraDataAccessible cameraDataAccessible;
    private DataAccessor serverDataAccessor;
    private CameraDataAccessor cameraDataAccessor;

    /**
     * Each subscriber in this class adds its Disposable here in onSubscribe, so destroy can
     * dispose all outstanding requests at once.
     */
    CompositeDisposable mDisposables;
    /**
     * Latest known event. The event poll replaces it on every response, so watchPreview,
     * verifyConnectedCamera and the failure-triggered cancel use the most recent server data.
     */
    EventData eventObj;

    /**
     * State from the latest event data. uiResumed and each event-poll response set it, and it
     * decides which polling loops and progress updates run.
     */
    EventData.EventState currentState = EventState.OFF_AIR;
    /**
     * Stops event-poll responses from starting a second broadcast-state loop while one is already
     * running. It is cleared when the state leaves PREPARING or PROCESSING.
     */
    boolean isPreparePreviewPollingStarted = false;

    /**
     * Kept separate from handler so that removeCallbacksAndMessages(null) on it cancels only the
     * pending progress tick and never the polling tasks.
     */
    private final Handler loadingProgressHandler = new Handler();
    /**
     * Set when the mobile broadcast reports "failed". It halts the progress loop in PREPARING but
     * not in PROCESSING.
     */
    private boolean preparePreviewFailed = false;

    PollTask pollingTask;
    PreparePreviewStateCheckPollTask preparePreviewStateCheckPollTask;
    Handler handler = new Handler();
    /**
     * One subscriber instance is reused for every event-poll request.
     */
    LiveEventDetailsResponseSubscriber detailsResponseSubscriber = new LiveEventDetailsResponseSubscriber();
    /**
     * One subscriber instance is reused for every broadcast-state poll request.
     */
    PrepareStreamStateResponseSubscriber previewStateResponseSubscriber = new PrepareStreamStateResponseSubscriber();

    public LiveEventDetailsPresenterImpl(LiveEventDetailsView view, AppDataComponent appDataAccessible,
                                         CameraDataAccessible cameraDataAccessible, EventData eventData){
        mView = view;
        serverDataAccessible = appDataAccessible;
        this.cameraDataAccessible = cameraDataAccessible;

        // Both accessors are taken once here, and every later request goes through these
        // references.
        serverDataAccessor = serverDataAccessible.getDataAccessor();
        cameraDataAccessor = cameraDataAccessible.getCameraDataAccessor();

        mDisposables = new CompositeDisposable();
        this.eventObj = eventData;
    }

    private void startPollingForEventStatus(EventData data){
        LogUtil.v(LOG_TAG, "startPollingForEventStatus...");
        // The task keeps the EventData passed here for all its requests, not later replacements of
        // eventObj.
        pollingTask = new PollTask(data, EVENTDATA_POLL_INTERVAL);
        // Posting runs the first poll as soon as the Handler's queue reaches it; the task then
        // reposts itself.
        handler.post(pollingTask);
    }

    private  void startPollingForPreparePreviewState(EventData data){
        LogUtil.v(LOG_TAG, "startPollingForPreparePreviewState...");
        preparePreviewStateCheckPollTask = new PreparePreviewStateCheckPollTask(data, PREPARE_PREVIEW_STATUS_POLL_INTERVAL);
        handler.post(preparePreviewStateCheckPollTask);
    }

    private void stopPollingForEventStatus(){
        LogUtil.v(LOG_TAG, "stopPollingForEventStatus");
        // Removes only the pending repost. A request already sent still delivers its response to
        // detailsResponseSubscriber.
        handler.removeCallbacks(pollingTask);
    }

    private void stopPollingForPreparePreviewState(){
        LogUtil.v(LOG_TAG, "stopPollingForPreparePreviewState");
        handler.removeCallbacks(preparePreviewStateCheckPollTask);
    }

    private void updateLoadingProgressLoop(){
        // The progress advances while preparation has not failed, or at any time during
        // PROCESSING. In all other states a pending tick fires and does nothing, which ends the
        // loop.
        if((!preparePreviewFailed && currentState == EventState.PREPARING) || currentState == EventState.PROCESSING ){
            updateLoadingProgress();
        }
    }

    private void updatePrivacySetting(boolean isEventPublic){
        LogUtil.v(LOG_TAG, "updatePrivacySetting: " + isEventPublic);
        // Success only closes the dialog opened by setEventPublic. The cached eventObj is not
        // changed here, so a new privacy value reaches it only through the next event poll.
        serverDataAccessor.setEventPublic(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onComplete() {
                mView.hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                mView.hideProgressDialog();
                mView.showUpdateEventPrivacySettingError();
            }
        }, String.valueOf(eventObj.getId()), isEventPublic);
    }

    private void updateStreamDestinationView(String accountEmail){
        // The view always gets a one-element list: a LIVE_PLANET destination labelled with the
        // account email.
        StreamDestination destination = new StreamDestination(StreamDestination.DestinationType.LIVE_PLANET, accountEmail);
        ArrayList<StreamDestination> destinations = new ArrayList<>();
        destinations.add(destination);
        mView.updateDestinationInfo(destinations);
    }

    @Override
    public void adjustCameraSettings() {
        // The dialog opened here is closed in every callback branch of verifyConnectedCamera.
        mView.showCheckingCameraConnProgressDialog();
        verifyConnectedCamera();
    }

    @Override
    public void cancelPrepareStreaming(EventData eventData) {
        fakeProgress = 0;
        // Resets the simulated progress and drops any pending tick, so a later preparation starts
        // again from 0.
        loadingProgressHandler.removeCallbacksAndMessages(null);
        serverDataAccessor.cancelEvent(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onComplete() {
                // On success the view is left as it is, and the cancelled state reaches it through
                // the event poll's updateState.
                LogUtil.v(LOG_TAG, "onComplete cancelPrepareStreaming");
            }

            @Override
            public void onError(Throwable e) {
                mView.hideProgressDialog();
                mView.showCancelStreamFailedError();
            }
        }, String.valueOf(eventData.getId()));
    }

    @Override
    public void destroy() {
        // clear disposes every tracked subscription and leaves the container usable for new ones.
        // Runnables already posted on the handlers are not affected.
        mDisposables.clear();
    }

    @Override
    public void endStreaming(EventData data) {
        LogUtil.v(LOG_TAG, "completeLiveStream");
        serverDataAccessor.completeEvent(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onComplete() {
                // As with cancelling, success surfaces to the view only through the next
                // event-status response.
                LogUtil.v(LOG_TAG, "onComplete completeLiveStream");
            }

            @Override
            public void onError(Throwable e) {
                mView.hideProgressDialog();
                mView.showEndStreamFailedError();
            }
        }, String.valueOf(data.getId()));
    }

    @Override
    public void getStreamDestinations() {
        // Cached user data avoids a network call. Otherwise the profile is fetched, cached through
        // setUserData and then shown. A null profile or an error leaves the destination view
        // unchanged.
        if(serverDataAccessible.getUserData() != null){
            updateStreamDestinationView(serverDataAccessible.getUserData().getEmail());
        }else {
            serverDataAccessor.fetchUserProfile(new Observer<UserData>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposables.add(d);
                }

                @Override
                public void onNext(UserData userData) {
                    if(userData != null) {
                        serverDataAccessible.setUserData(userData);
                        updateStreamDestinationView(userData.getEmail());
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    public void setEventPublic(boolean isEventPublic) {
        // The progress dialog opened here is closed by both callbacks in updatePrivacySetting.
        mView.showUpdatePrivacySettingProgressDialog();
        updatePrivacySetting(isEventPublic);
    }

    @Override
    public void shareEventCode(Context context, String eventCode) {
        IntentUtils.shareMyEventCodeViaEmail(context, eventCode);
    }

    @Override
    public void startPrepareStreaming(EventData data) {
        serverDataAccessor.publishEvent(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onComplete() {
                // Success only logs, and the move to PREPARING is picked up by the event poll,
                // which starts the broadcast-state loop.
                LogUtil.v(LOG_TAG, "onComplete of startPrepareStreaming");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(LOG_TAG, "onError of startPrepareStreaming");
                mView.hideProgressDialog();
                mView.showStartStreamingFailedError();
            }
        }, String.valueOf(data.getId()));
    }

    @Override
    public void uiPaused() {
        // In-flight requests are not disposed here, so their responses can still update the view
        // after pausing.
        stopPollingForEventStatus();
        stopPollingForPreparePreviewState();
    }

    @Override
    public void uiResumed(EventData data) {
        // Enum valueOf throws IllegalArgumentException when the state string matches no EventState
        // constant, and NullPointerException when it is null.
        currentState = EventState.valueOf(data.getState());
        mView.updateState(currentState);

        // A completed event never changes again, so only non-completed events are polled.
        if(currentState != EventState.COMPLETED){
            startPollingForEventStatus(data);
        }

        if(currentState == EventState.PREPARING || currentState == EventState.PROCESSING){
            LogUtil.v(LOG_TAG, "start polling for prepare preview state");
            startPollingForPreparePreviewState(data);
            isPreparePreviewPollingStarted = true;
        }else{
            stopPollingForPreparePreviewState();
        }
    }

    @Override
    public void updateLoadingProgress() {

        // Example: at 50 the view shows 50, the value becomes 75 and a tick is scheduled; at 75
        // the view shows 75, the value becomes 100 and no tick is scheduled. Each event-poll
        // response also calls this through updateLoadingProgressLoop, so with polls every 7 s the
        // progress normally advances on each response.
        if(fakeProgress < 100){
            mView.updateLoadingProgress(fakeProgress);
            fakeProgress += 25;
            if(fakeProgress < 100){
                // Removing the pending tick first keeps at most one scheduled, so calls from poll
                // responses do not stack extra loops. The 15 s tick fires only when no response
                // arrives first.
                loadingProgressHandler.removeCallbacksAndMessages(null);
                loadingProgressHandler.postDelayed(() -> updateLoadingProgressLoop(), TimeUnit.SECONDS.toMillis(15));
            }
        }

    }

    public void verifyConnectedCamera() {
        // Only the first camera's ID is used to derive the access-point name for the error
        // message. With no cameras the name shown stays empty.
        List<CameraItem> cameraItemList = eventObj.getCameraList();
        String camerAPName = "";
        if(cameraItemList.size() > 0){
            camerAPName = Utils.CameraUtils.getCameraSSIDFromCameraId(cameraItemList.get(0).getId());
        }

        final String name = camerAPName;
        // Any CameraData reply from the fixed camera address counts as connected. The reply is not
        // checked against the expected name.
        cameraDataAccessor.getCameraData(Constants.CAMERA_STATIC_IP,
                new HttpErrorSubscriber<CameraData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(CameraData cameraData) {
                        LogUtil.v(LOG_TAG, "got camera data, name = " + cameraData.getName() + " id: " + cameraData.getId());
                        mView.hideProgressDialog();
                        mView.goToCameraWebControl(eventObj);
                    }

                    @Override
                    public void onHttpError(int responseCode){
                        LogUtil.e(LOG_TAG, "error connecting to camera http error: " + responseCode);
                        mView.hideProgressDialog();
                        mView.showConnectToCameraAPError(name);
                    }

                    @Override
                    public void onCommonError(Throwable e) {
                        LogUtil.e(LOG_TAG, "error connecting to camera error: " + e.getMessage());
                        mView.hideProgressDialog();
                        mView.showConnectToCameraAPError(name);
                    }
                });
    }

    @Override
    public void watchPreview() {
        LogUtil.v(LOG_TAG, "watch_preview clicked");
        mView.showFetchingStreamProgressDialog();
        // Uses eventObj's current ID, and the subscriber keeps the same ID for its own use.
        String eventId = String.valueOf(eventObj.getId());
        serverDataAccessor.fetchBroadcasts(new EventBroadcastResponseSubscriber(eventId), eventId);
    }


    /**
     * Handles one watchPreview request. It looks for the mobile-headset broadcast and opens
     * playback with its viewport, or shows a stream error on every failure path.
     */
    private class EventBroadcastResponseSubscriber extends HttpErrorSubscriber<List<BroadcastData>> {

        String eventId;

        EventBroadcastResponseSubscriber(String eventId){
            super();
            this.eventId = eventId;
        }

        @Override
        public void onSubscribe(Disposable d) {
            mDisposables.add(d);
        }

        @Override
        public void onNext(List<BroadcastData> broadcastDataList) {
            boolean found = false;
            BroadcastData broadcastData;

            for(int i = 0; i < broadcastDataList.size(); i++ ){
                // A broadcast matches only when both its platform name and its platform ID equal
                // the fixed mobile-headset values.
                if("Mobile Headset".equals(broadcastDataList.get(i).getPlatformName())&&
                        BroadcastData.BROADCAST_PLATFORM_GEAR_VR.equals(broadcastDataList.get(i).getPlatformId()) ){
                    found = true;
                    broadcastData = broadcastDataList.get(i);
                    LogUtil.v(LOG_TAG, "found mobile platform broadcast with state: " + broadcastData.getStatus());
                    // Any status except "failed" (compared without case) is treated as playable as
                    // long as a master playlist URL exists. The success path does not break, so
                    // every further matching broadcast also calls watchEvent.
                    if(!"failed".equalsIgnoreCase(broadcastData.getStatus())) {
                        ViewportConfig viewportConfig = broadcastData.getViewports();
                        if (!TextUtils.isEmpty(viewportConfig.getMasterPlaylist())) {
                            ArrayList<QualityConfig> qualities = viewportConfig.getQualities();
                            // The viewport inherits its projection and layout settings from the
                            // first quality entry. The view group, angle and timestamp are set to
                            // zero. Without qualities the viewport is used as received.
                            if (qualities != null && qualities.size() > 0) {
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
                            LogUtil.v(LOG_TAG, viewportConfig.toString());

                            ArrayList<ViewportConfig> configs = new ArrayList<>();
                            configs.add(viewportConfig);
                            // Only the error branches in this method hide the progress dialog;
                            // this path leaves it open.
                            mView.watchEvent(configs);
                        }else{
                            //empty viewport config
                            mView.hideProgressDialog();
                            mView.showStreamLoadError();
                            // The first unusable match ends the search, and found stays true so no
                            // second error is shown.
                            break;
                        }

                    }else{
                        mView.hideProgressDialog();
                        mView.showStreamLoadError();
                        break;
                    }
                }
            }

            // An empty list or a list without a mobile-headset broadcast ends here.
            if(!found) {
                mView.hideProgressDialog();
                mView.showStreamLoadError();
            }

        }

        @Override
        public void onHttpError(int responseCode) {
            // Every HTTP code closes the progress dialog; a 404 shows a stream load error and other
            // codes show a generic fetch error.
            if(responseCode == 404){
                mView.hideProgressDialog();
                mView.showStreamLoadError();
            }else {
                mView.hideProgressDialog();
                mView.showDataFetchError();
            }
        }

        @Override
        public void onCommonError(Throwable e) {
            mView.hideProgressDialog();
            mView.showStreamLoadError();
        }

        @Override
        public void onComplete() {
            super.onComplete();
        }
    }

    /**
     * Handles each broadcast-state poll response during preparation. It reports a failed mobile
     * broadcast and ends the preview polling.
     */
    private class PrepareStreamStateResponseSubscriber extends HttpErrorSubscriber<List<BroadcastData>>{

        @Override
        public void onSubscribe(Disposable d) {
            mDisposables.add(d);
        }

        @Override
        public void onNext(List<BroadcastData> broadcastDataList) {
            LogUtil.v(LOG_TAG, "got broadcastDataList with size = " + broadcastDataList.size());
            BroadcastData broadcastData;
            for(int i = 0; i < broadcastDataList.size(); i++ ){
                if("Mobile Headset".equals(broadcastDataList.get(i).getPlatformName()) &&
                        BroadcastData.BROADCAST_PLATFORM_GEAR_VR.equals(broadcastDataList.get(i).getPlatformId())) {
                    broadcastData = broadcastDataList.get(i);
                    LogUtil.v(LOG_TAG, "found mobile platform broadcast with state" + broadcastData.getStatus());
                    if ("failed".equalsIgnoreCase(broadcastData.getStatus())) {
                        // Setting this flag stops the simulated progress while PREPARING.
                        // isPreparePreviewPollingStarted stays true, so later event polls do not
                        // restart this loop.
                        preparePreviewFailed = true;
                        mView.showPrepareStreamFailedError();
                        stopPollingForPreparePreviewState();

                        // Example: with two broadcasts, only the mobile one failing, preparation
                        // continues for the other; with one broadcast, the event is cancelled.
                        if (broadcastDataList.size() == 1) {
                            // the mobile broadcast is the only one, so the whole preparation is cancelled
                            cancelPrepareStreaming(eventObj);
                        }
                    }

                }
            }

        }

        @Override
        public void onHttpError(int responseCode) {
            // Errors are only logged; the poll task has already scheduled its next run, so polling
            // continues.
            LogUtil.e(LOG_TAG, "got http error in prepare preview response subscriber with code: " + responseCode);
        }

        @Override
        public void onCommonError(Throwable e) {
            LogUtil.e(LOG_TAG, "got error in prepare preview response subscriber with msg: " + e.getMessage());
        }

    }
    /**
     * Applies each event-poll response: it replaces the cached event and state, refreshes the view
     * and drives the progress and broadcast-state loops.
     */
    private class LiveEventDetailsResponseSubscriber extends HttpErrorSubscriber<EventData>{

        @Override
        public void onSubscribe(Disposable d) {
            mDisposables.add(d);
        }

        @Override
        public void onCommonError(Throwable e) {
            LogUtil.e(LOG_TAG, "LiveEventDetailsResponseSubscriber got onCommonError: " + e.getMessage());
        }

        @Override
        public void onHttpError(int responseCode) {
            LogUtil.e(LOG_TAG, "LiveEventDetailsResponseSubscriber got httperror: " + responseCode);
        }

        @Override
        public void onNext(EventData eventData) {
            super.onNext(eventData);
            currentState = EventState.valueOf(eventData.getState());
            // Later actions such as watchPreview and the failure-triggered cancel read this
            // updated object.
            eventObj = eventData;
            mView.updateEventObj(eventObj);
            mView.updateState(currentState);
            if(currentState.equals(EventState.STREAMING)){
                // The event code is pushed only while STREAMING and only when the server sent a
                // non-empty PIN.
                if(!TextUtils.isEmpty(eventData.getPinCode()))
                    mView.updateEventCode(eventData.getPinCode());
            }

            updateLoadingProgressLoop();

            // The broadcast-state loop is started once when preparation begins and stopped, with
            // its flag reset, in any other state. This lets a later preparation start a fresh
            // loop.
            if(currentState.equals(EventState.PREPARING) || currentState.equals(EventState.PROCESSING)){
                if(!isPreparePreviewPollingStarted){
                    startPollingForPreparePreviewState(eventData);
                    isPreparePreviewPollingStarted = true;
                }
            }else{
                stopPollingForPreparePreviewState();
                isPreparePreviewPollingStarted = false;
            }

            if(currentState.equals(EventState.COMPLETED)){
                // Ends the event loop for good in this session. uiResumed also skips it for
                // COMPLETED.
                stopPollingForEventStatus();
            }
        }
    }

    private class PollTask implements Runnable{
        EventData data;
        int pollInt;

        public PollTask(EventData data, int interval) {
            this.data = data;
            this.pollInt = interval;
        }
        @Override
        public void run() {
            LogUtil.v(LOG_TAG, "pollTask run...");
            // The request goes out before the next run is scheduled. The interval counts from
            // sending, not from the response, so a response slower than 7 s can overlap the next
            // request.
            serverDataAccessor.updateEvent(data, detailsResponseSubscriber);
            // Reposting itself makes an endless loop that only handler.removeCallbacks with this
            // task stops.
            handler.postDelayed(this, pollInt);
        }
    }

    private class PreparePreviewStateCheckPollTask implements Runnable{
        EventData data;
        int pollInt;

        public PreparePreviewStateCheckPollTask(EventData data, int interval) {
            this.data = data;
            this.pollInt = interval;
        }

        @Override
        public void run() {
            LogUtil.v(LOG_TAG, "PreparePreviewStateCheckPollTask run...");
            // Uses the event ID captured at creation, with the shared
            // previewStateResponseSubscriber.
            serverDataAccessor.fetchBroadcasts(previewStateResponseSubscriber, String.valueOf(data.getId()));
            // Reposts unconditionally; the loop ends only through
            // stopPollingForPreparePreviewState.
            handler.postDelayed(this, pollInt);
        }
    }

}
