/*
 * Runs the web control screen's live-stream and headset-preview flows against the view. A
 * live-stream click fetches camera data from the fixed camera IP and caches it in cameraData. It
 * then checks login. A logged-in user's camera list is checked for that camera, and the camera is
 * authenticated unless it is listed and connected; either way it ends in opening live-event setup
 * for the camera id. Every subscription goes into one CompositeDisposable that destroy() clears.
 * liveEventObj is set by setCurrentLiveEventObj and used once by resumeLiveEventPreviewClicked.
 */
package net.lanlavia.app.cameracontrol.webcontrol.impl;

import android.text.TextUtils;

import io.reactivex.Completable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import net.lanlavia.app.cameracontrol.data.CameraDataAccessible;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessor;
import net.lanlavia.app.cameracontrol.data.CompletableResponseAdapter;
import net.lanlavia.app.cameracontrol.data.model.CameraData;
import net.lanlavia.app.cameracontrol.webcontrol.WebControlPresenter;
import net.lanlavia.app.cameracontrol.webcontrol.WebControlView;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.HttpErrorSubscriber;
import net.lanlavia.app.data.model.CameraItem;
import net.lanlavia.app.data.model.CameraList;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.utils.Constants;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.sharelib.LogUtil;

public class WebControlPresenterImpl implements WebControlPresenter {

    WebControlView mView;
    private CompositeDisposable mDisposables;
    private CameraDataAccessible cameraDataAccessible;
    private CameraDataAccessor cameraDataAccessor;
    private DataAccessor dataAccessor;
    private String LOG_TAG = WebControlPresenterImpl.class.getSimpleName();
    /**
     * Set only by CameraDataSubscriber.onNext. The camera-list check and auth completion read it,
     * so the live-stream flow depends on that fetch succeeding first; headset preview uses it when
     * present and fetches otherwise.
     */
    private CameraData cameraData;
    /**
     * Cleared after every resumeLiveEventPreviewClicked call, whether or not the id matched.
     */
    private EventData liveEventObj;

    public WebControlPresenterImpl(WebControlView view, CameraDataAccessible cDA, AppDataComponent dataAppCmp) {
        this.mView = view;
        this.cameraDataAccessible = cDA;
        cameraDataAccessor = cameraDataAccessible.getCameraDataAccessor();
        dataAccessor = dataAppCmp.getDataAccessor();
        mDisposables = new CompositeDisposable();
        // Runs on each construction: if the add-camera flow has never been completed, trial mode
        // is switched on.
        updateAddCameraDoneOnceFlag();
    }

    private void authenticateCamera() {
        LogUtil.v(LOG_TAG, "authenticateCamera");
        // TextUtils.isEmpty treats a null key as empty too, so a missing or empty cached key sends
        // the user to login instead of the camera check.
        if (!TextUtils.isEmpty(dataAccessor.getCachedAuthResponse().getKey())) {
            LogUtil.v(LOG_TAG, "user logged in");
            checkToAuthenticateCamera();
        } else {
            mView.showLogin();
        }
    }

    private void checkToAuthenticateCamera() {
        mView.showCameraAuthProgress();

        dataAccessor.fetchCameraList(new Observer<CameraList>() {
            @Override
            public void onError(Throwable e) {
                mView.hideProgress();
                mView.showCameraAuthError();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                // Tracked so destroy() can dispose the camera-list request.
                mDisposables.add(d);
            }

            @Override
            public void onNext(CameraList cameraList) {

                List<CameraItem> cameraItems = cameraList.getItems();

                // The first item whose id equals the cached camera's id decides: if connected,
                // live-event setup opens and authentication is skipped; if not, the loop breaks
                // into authentication. No match also falls through to authentication. Example:
                // items A (connected) and B (not connected) with cached id B leads to
                // authenticateCamera.
                for (int i = 0; i < cameraList.getItems().size(); i++) {

                    if (cameraItems.get(i).getId() != null && cameraItems.get(i).getId().equals(cameraData.getId())) {
                        if (cameraItems.get(i).getIsConnected()) {
                            LogUtil.v(LOG_TAG, "camera authenticated...proceed with event creation");
                            createLiveEvent(cameraData);
                            return;
                        } else {
                            break;
                        }
                    }
                }

                LogUtil.v(LOG_TAG, "authenticating camera");
                mView.showCameraAuthProgress();
                // Completion or errors are handled by CameraAuthResponseSubscriber, which reads
                // the cached cameraData again.
                cameraDataAccessor.authenticateCamera(new CameraAuthResponseSubscriber());
            }
        });
    }

    /**
     * Does not create an event itself: it hides progress and hands the camera id to the view, or
     * shows a fetch error when no camera data was cached.
     */
    private void createLiveEvent(CameraData cameraData1) {
        mView.hideProgress();
        if (cameraData1 == null) {
            mView.showCameraDataFetchError();
        } else {
            mView.openSetupLiveEventDetails(cameraData1.getId());
        }
    }

    private void updateAddCameraDoneOnceFlag() {

        if (!dataAccessor.isAddCameraDoneOnce()) {
            dataAccessor.setTrialMode(true);
        }
    }

    @Override
    public void destroy() {
        // CompositeDisposable.clear disposes every tracked request, so callbacks from in-flight
        // fetches stop reaching the view.
        mDisposables.clear();
    }

    @Override
    public String getLiveEventId() {

        // Returns an empty string when no event has been set or it was already consumed.
        if (liveEventObj != null) {
            return String.valueOf(liveEventObj.getId());
        }
        return "";
    }

    @Override
    public void handleLiveStreamClicked() {
        LogUtil.v(LOG_TAG, "in handleLiveStreamClicked");
        // The result continues in CameraDataSubscriber, which caches the data and moves on to the
        // login check.
        cameraDataAccessor.getCameraData(Constants.CAMERA_STATIC_IP, new CameraDataSubscriber());
        mView.showFetchCameraDataProgress();
    }

    @Override
    public void handleOpenHeadsetPreview() {
        LogUtil.v(LOG_TAG, "in handleOpenHeadsetPreview");
        cameraDataAccessor.getHeadsetPreviewStreamData(new HeadsetPreviewStreamSubscriber());
    }

    @Override
    public void resumeLiveEventPreviewClicked(String id) {
        LogUtil.v(LOG_TAG, "in resumeLiveEventPreviewClicked");

        // The stored event's id is compared as a string, so an event with id 42 matches "42"; any
        // other id, or no stored event, shows not-found.
        if (liveEventObj != null && String.valueOf(liveEventObj.getId()) != null && (String.valueOf(liveEventObj.getId()).equals(id))) {
            mView.openLiveEventDetails(liveEventObj);
        } else {
            mView.showEventNotFoundError();
        }
        // Consumed once: a repeated call with the same id now shows not-found.
        liveEventObj = null;
    }

    @Override
    public void setCloseButtonVisible(boolean visible) {
        mView.setCloseButtonVisible(visible);
    }

    @Override
    public void setCurrentLiveEventObj(EventData eventData) {
        this.liveEventObj = eventData;
    }

    /**
     * Both error paths hide progress and show a stream-loading error.
     */
    private class HeadsetPreviewStreamSubscriber extends HttpErrorSubscriber<ViewportConfig> {

        @Override
        public void onCommonError(Throwable exception) {

            mView.hideProgress();
            LogUtil.e(LOG_TAG, "got error fetching headset preview stream data ");
            mView.showLoadingStreamError();
        }

        @Override
        public void onHttpError(int httpError) {

            mView.hideProgress();
            LogUtil.e(LOG_TAG, "got HttpError fetching headset preview stream data: " + httpError);
            mView.showLoadingStreamError();
        }

        @Override
        public void onSubscribe(Disposable d) {
            mDisposables.add(d);
        }

        @Override
        public void onNext(final ViewportConfig viewportConfig) {
            // Reuses camera data cached by an earlier live-stream click. Otherwise it fetches the
            // camera data from the fixed IP first, then opens the preview with both;
            // viewportConfig is final so the inner observer can capture it.
            if (cameraData == null) {
                cameraDataAccessor.getCameraData(Constants.CAMERA_STATIC_IP, new Observer<CameraData>() {

                    @Override
                    public void onError(Throwable exception) {
                        mView.hideProgress();
                        mView.showLoadingStreamError();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(CameraData data) {
                        mView.hideProgress();
                        mView.openHeadsetPreview(viewportConfig, data);
                    }
                });
            } else {
                mView.hideProgress();
                mView.openHeadsetPreview(viewportConfig, cameraData);
            }

        }
    }

    /**
     * Both error paths hide progress and show a camera-data fetch error, so the login and camera
     * checks never run.
     */
    private class CameraDataSubscriber extends HttpErrorSubscriber<CameraData> {

        @Override
        public void onCommonError(Throwable exception) {
            mView.hideProgress();
            LogUtil.e(LOG_TAG, "got error fetching camera data ");
            mView.showCameraDataFetchError();
        }

        @Override
        public void onHttpError(int httpError) {
            mView.hideProgress();
            LogUtil.e(LOG_TAG, "got HttpError fetching camera data: " + httpError);
            mView.showCameraDataFetchError();
        }

        @Override
        public void onSubscribe(Disposable d) {
            mDisposables.add(d);
        }

        @Override
        public void onNext(CameraData data) {
            mView.hideProgress();
            // Cached before authenticateCamera, because the camera-list comparison and auth
            // completion read this field rather than the parameter.
            cameraData = data;
            LogUtil.v(LOG_TAG, "got camera data: " + data.getId() + " camera name: " + data.getName());
            authenticateCamera();
        }
    }

    /**
     * Completion opens live-event setup with the cached camera data; both error paths show the
     * auth error.
     */
    private class CameraAuthResponseSubscriber extends CompletableResponseAdapter<Completable> {

        @Override
        public void onCommonError(Throwable exception) {
            mView.hideProgress();
            mView.showCameraAuthError();
            LogUtil.e(LOG_TAG, "onCommonError: auth camera failed");
        }

        @Override
        public void onComplete() {
            LogUtil.v(LOG_TAG, "camera authenticated successfully");
            mView.hideProgress();
            createLiveEvent(cameraData);
        }

        @Override
        public void onHttpError(int resultCode) {
            mView.hideProgress();
            mView.showCameraAuthError();
            LogUtil.e(LOG_TAG, "got error authenticating camera: " + resultCode);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Tracked so destroy() can dispose the authentication request.
            mDisposables.add(d);
        }
    }

}
