/*
 * Drives the camera list screen. On start it first probes the camera at its static IP; if the
 * camera answers, it closes the list and opens the camera's web control, and otherwise it loads
 * the camera list from the app data store. While resumed, a Handler-posted CameraDataRefresher
 * asks the camera for its data and passes the name, or an empty string on error, to
 * view.updateCamera. addCamera runs the same probe but only opens web control or shows an error.
 * Rx subscriptions collect in one CompositeDisposable and callbacks share one Handler, so stop
 * clears both, while pause halts only the polling.
 */
package net.lanlavia.app.cameraconnect.impl;

import android.os.Handler;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import net.lanlavia.app.cameraconnect.CameraListPresenter;
import net.lanlavia.app.cameraconnect.CameraListView;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessible;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessor;
import net.lanlavia.app.cameracontrol.data.model.CameraData;
import net.lanlavia.app.cameracontrol.utils.NativeConfig;
import net.lanlavia.app.cameracontrol.utils.NetUtils;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.HttpErrorSubscriber;
import net.lanlavia.app.data.model.CameraItem;
import net.lanlavia.app.data.model.CameraList;
import net.lanlavia.app.utils.Constants;
import net.lanlavia.sharelib.LogUtil;

public class CameraListPresenterImpl implements CameraListPresenter {


    private CameraDataAccessor cameraDataAccessor;
    private DataAccessor cameraListStore;
    private AppDataComponent repository;
    private CameraListView view;
    /**
     * Collects every subscription made here so that stop can cancel them with one clear(); clear,
     * unlike dispose, keeps the container usable for later subscriptions.
     */
    private CompositeDisposable disposables;
    /**
     * Created in the constructor without a Looper argument, so posted tasks run on the thread that
     * constructed the presenter.
     */
    Handler handler;

    private String tag = CameraListPresenterImpl.class.getSimpleName();
    /**
     * Set by stop and reset by resume; refreshCameraData's onNext checks it so that no camera name
     * is pushed to the view after stop.
     */
    private boolean stopped = false;

    /**
     * Created lazily by scheduleCameraDataRefresh and nulled by stop; this instance is what
     * removeCallbacks matches in pause and stop.
     */
    CameraDataRefresher refreshRunnable;


    /**
     * Posted on the handler when the probe fails or errors; it hides the progress shown by start
     * before fetchCameraList decides what to show.
     */
    private final Runnable fetchCamerasTask = new Runnable() {
        @Override
        public void run() {
            view.hideProgress();
            fetchCameraList();
        }
    };



    public CameraListPresenterImpl(CameraListView view, AppDataComponent repository, CameraDataAccessible cameraDataAccessor){
        this.view = view;
        this.repository = repository;
        this.cameraListStore = repository.getDataAccessor();
        this.cameraDataAccessor = cameraDataAccessor.getCameraDataAccessor();
        this.disposables = new CompositeDisposable();
        this.handler = new Handler();
    }


    private void subscribeConnectionCheck(Single<Boolean> observable) throws Exception {

        // onSuccess is empty because doOnSuccess already handles the result; an exception from
        // onConnectionChecked reaches onError, which also falls back to fetching the list.
        observable.doOnSuccess((Consumer<Boolean>) isConnected -> onConnectionChecked(isConnected))
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isConnected) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.v(tag, "error connecting to camera...fetch camera list");
                        // Posting rather than calling fetchCameraList runs the fallback on the
                        // handler's thread instead of the thread that delivered the error.
                        handler.post(fetchCamerasTask);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    private void onConnectionChecked(Boolean connected) throws Exception {
        if(connected){
            LogUtil.v(tag, "checkConnectionToCamera succeeded open web control...");
            view.hideProgress();
            // The list view is closed before web control opens, so a successful probe skips the
            // list entirely.
            view.closeView();
            view.openWebControl(NetUtils.urlFromIp(Constants.CAMERA_STATIC_IP));
        }else{
            LogUtil.v(tag, "not connected to camera..fetch camera list");
            handler.post(fetchCamerasTask);
        }
    }

        private void subscribeWebConnectionCheck(Single<Boolean> observable) throws Exception {

            observable.doOnSuccess((Consumer<Boolean>) isConnected -> onWebConnectionChecked(isConnected))
                    .subscribe(new SingleObserver<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isConnected) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.v(tag, "error connecting to camera...");
                            showConnectionError();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }
                    });
        }

        private void onWebConnectionChecked(Boolean connected) throws Exception {
            if(connected){
                view.openWebControl(NetUtils.urlFromIp(Constants.CAMERA_STATIC_IP));
            }else{
                view.showConnectionError();
            }
        }


        private void fetchCameraList(){
            // With a null or empty cached auth key the list is never requested, and the no-cameras
            // state is shown instead.
            if(TextUtils.isEmpty(cameraListStore.getCachedAuthResponse().getKey())){
                view.showNoCameras();
            }else{
                view.showProgress();
                cameraListStore.fetchCameraList(new Observer<CameraList>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CameraList cameras) {
                        view.hideProgress();
                        List<CameraItem> items = cameras.getItems();
                        LogUtil.v(tag, "fetched cameras: " + items.size());
                        view.showCameras(items);
                    }


                    @Override
                    public void onError(Throwable t) {
                        LogUtil.v(tag, "error fetching cameras");
                        // A failed fetch switches to the add-camera view rather than showing an
                        // error message.
                        view.showAddCameraView();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }

        private void scheduleCameraDataRefresh(){
            // An existing runnable is reused, so pause followed by resume posts the same instance
            // that removeCallbacks later matches.
            if(refreshRunnable == null){
                refreshRunnable = new CameraDataRefresher();
            }
            // post runs the first refresh right away; the runnable then reposts itself with a
            // delay.
            handler.post(refreshRunnable);
        }

        private void refreshCameraData(){
            cameraDataAccessor.getCameraData(Constants.CAMERA_STATIC_IP, new HttpErrorSubscriber<CameraData>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onNext(CameraData data) {
                    LogUtil.v(tag, "got camera data: " + data.getId() + " camera name: " + data.getName());
                    // Only success is gated on stopped; both error callbacks below clear the name
                    // regardless of it.
                    if(!stopped) {
                        view.updateCamera(data.getName());
                    }
                }

                @Override
                public void onHttpError(int httpErrorCode) {
                    LogUtil.v(tag, "Camera is not connected");
                    // Any HTTP error code, like any other failure below, is handled the same way:
                    // the shown camera name is cleared to an empty string.
                    view.updateCamera("");
                }

                @Override
                public void onCommonError(Throwable e) {
                LogUtil.v(tag, "Camera is not connected");
                view.updateCamera("");
                }
            });
        }

    private void showConnectionError(){
        LogUtil.v(tag, "handleError - show error connecting to camera");
        view.showConnectionError();
    }

    /**
     * Builds the same probe URL as createWebConnectionCheck: the static-IP URL, the NativeConfig
     * separator, then the discover segment.
     */
    private Single<Boolean> createConnectionCheck() throws Exception{
        String url = NetUtils.urlFromIp(Constants.CAMERA_STATIC_IP) + NativeConfig.slash() + NativeConfig.discover();
        return cameraDataAccessor.verifyUrlConnection(url);
    }

    private Single<Boolean> createWebConnectionCheck() throws Exception{
        String url = NetUtils.urlFromIp(Constants.CAMERA_STATIC_IP) + NativeConfig.slash() + NativeConfig.discover();
        return cameraDataAccessor.verifyUrlConnection(url);
    }


    @Override
    public void addCamera(){
        // subscribeOn moves the subscription to an io thread, so the probe Single is created there
        // and subscribeWebConnectionCheck runs there too; both observeOn calls come after doOnNext
        // and only move the outer emission to the main thread.
        Observable.fromCallable(new Callable<Single<Boolean>>() {
            @Override
            public Single<Boolean> call() throws Exception {
                return createWebConnectionCheck();
            }
        }).doOnNext(observable -> subscribeWebConnectionCheck(observable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

    }

    @Override
    public void resume() {
        stopped = false;
        // Clears the shown camera name before the first poll result arrives.
        view.updateCamera("");
        scheduleCameraDataRefresh();



    }

    @Override
    public void stop() {
        // Disposes the probe, list and poll subscriptions and drops queued handler tasks, so
        // neither the polling chain nor a pending fallback fetch runs again after stop.
        disposables.clear();
        stopped = true;
        handler.removeCallbacks(refreshRunnable);
        handler.removeCallbacks(fetchCamerasTask);
        // Dropping the runnable makes the next resume create a fresh CameraDataRefresher.
        refreshRunnable = null;
    }

    @Override
    public void start() {
        view.showProgress();
        // The progress shown here is hidden by onConnectionChecked on success, or by
        // fetchCamerasTask on the fallback path.
        Observable.fromCallable(new Callable<Single<Boolean>>() {
            @Override
            public Single<Boolean> call() throws Exception {
                return createConnectionCheck();
            }
        }).doOnNext(observable -> subscribeConnectionCheck(observable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

    }

    @Override
    public void pause() {
        // Halts only the polling; Rx subscriptions and a queued fetchCamerasTask stay alive until
        // stop.
        handler.removeCallbacks(refreshRunnable);
    }

    // Polls the camera data and reschedules itself every five seconds.
    private class CameraDataRefresher implements Runnable{

        @Override
        public void run() {
            refreshCameraData();
            // Reposts the refreshRunnable field rather than this, with
            // TimeUnit.SECONDS.toMillis(5) = 5000 ms of delay, so the same
            // removeCallbacks(refreshRunnable) in pause and stop cancels the pending post.
            handler.postDelayed(refreshRunnable, TimeUnit.SECONDS.toMillis(5l));
        }
    }
}
