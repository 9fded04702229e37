/*
 * Checks whether the camera answers at its fixed address. Depending on the answer, it either opens
 * the camera's web control in the view or shows a connection error. completeSetup shows progress
 * and calls startConnect, which builds the verification Single and passes it to observeConnection.
 * The Single's result goes to handleConnectionResult, and its errors go to the observer's onError.
 * The observer's Disposable is kept so that stop can cancel a pending check, which means stop only
 * has an effect after a check has been subscribed.
 */
package net.lanlavia.app.cameraconnect.impl;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import net.lanlavia.app.cameraconnect.CameraConnectInstructionsPresenter;
import net.lanlavia.app.cameraconnect.CameraConnectInstructionsView;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessible;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessor;
import net.lanlavia.app.cameracontrol.utils.NativeConfig;
import net.lanlavia.app.cameracontrol.utils.NetUtils;
import net.lanlavia.app.utils.Constants;
import net.lanlavia.sharelib.LogUtil;

public class CameraConnectPresenterImpl implements CameraConnectInstructionsPresenter{


    CameraConnectInstructionsView view;
    CameraDataAccessor dataAccessor;
    private String tag = CameraConnectPresenterImpl.class.getSimpleName();
    /**
     * Holds the subscription of the latest connection check; onSubscribe sets it and stop disposes
     * it.
     */
    private Disposable disposable;


    public CameraConnectPresenterImpl(CameraConnectInstructionsView view, CameraDataAccessible cameraDataAccessor){
        this.view = view;
        this.dataAccessor = cameraDataAccessor.getCameraDataAccessor();
    }

    @Override
    public void completeSetup() {
        LogUtil.v(tag, "connect clicked, attempt connect to camera");
        view.showProgress();
        startConnect();
    }

    @Override
    public void stop() {
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }

    }

    public void startConnect(){
        // subscribeOn(io) moves the subscription to an io thread, so the Single is created there
        // and observeConnection also runs there, because doOnNext comes before observeOn; only the
        // outer emission is moved to the main thread.
        Observable.fromCallable(new Callable<Single<Boolean>>() {
            @Override
            public Single<Boolean> call() throws Exception {
                return createVerifyObservable();
            }
        }).doOnNext(observable -> observeConnection(observable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    private void observeConnection(Single<Boolean> observable) throws Exception{

        // The result is handled in doOnSuccess, so onSuccess stays empty; an exception thrown
        // inside handleConnectionResult is passed on to onError, which then also shows the
        // connection error.
        observable.doOnSuccess((Consumer<Boolean>) isConnected -> handleConnectionResult(isConnected))
                .subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean isConnected) {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.v(tag, "error connecting to camera");
                view.hideProgress();
                view.showConnectionError();
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }
        });
    }

    private void handleConnectionResult(Boolean connected) throws Exception {
        // Progress is hidden before branching, so both outcomes leave the progress indicator off.
        view.hideProgress();
        if(connected){
            // Opens the camera's base URL, without the discover segment that
            // createVerifyObservable probed.
            String url = NetUtils.urlFromIp(Constants.CAMERA_STATIC_IP);
            view.openWebControl(url);
        }else{
            view.showConnectionError();
        }
    }



    private Single<Boolean> createVerifyObservable() throws Exception {
        // The probe URL is the static-IP URL followed by the NativeConfig separator and discover
        // segment; handleConnectionResult reads the Boolean this Single emits as connected or not.
        String url = NetUtils.urlFromIp(Constants.CAMERA_STATIC_IP) + NativeConfig.slash() + NativeConfig.discover();
        return dataAccessor.verifyUrlConnection(url);
    }
}
