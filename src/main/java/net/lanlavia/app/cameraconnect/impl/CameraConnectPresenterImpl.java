package net.lanlavia.app.cameraconnect.impl;

import io.b.b.b_2;
import io.b.d.e_2;
import io.b.g_2;
import io.b.k;
import io.b.l;

import java.util.concurrent.Callable;

import net.lanlavia.app.cameraconnect.CameraConnectInstructionsPresenter;
import net.lanlavia.app.cameraconnect.CameraConnectInstructionsView;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessible;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessor;
import net.lanlavia.app.cameracontrol.utils.NativeConfig;
import net.lanlavia.app.cameracontrol.utils.NetUtils;
import net.lanlavia.sharelib.LogUtil;

/**
 * Checks that the camera answers at its discover URL and, if it does, opens web control at the
 * same address.
 */
public class CameraConnectPresenterImpl implements CameraConnectInstructionsPresenter{


    CameraConnectInstructionsView view;
    CameraDataAccessor dataAccessor;
    private String tag = CameraConnectPresenterImpl.class.getSimpleName();
    /**
     * Holds the pending check so stop can cancel it; set only when the check subscribes.
     */
    private b_2 disposable;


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
        // Nothing to cancel before the first connect or after the check has already been disposed.
        if(disposable != null && !disposable.b()){
            disposable.a();
        }

    }

    /**
     * The check is built lazily inside the callable, so building the URL and the request happens
     * on subscription rather than when this method runs.
     */
    public void startConnect(){
        g_2.a(new Callable<k>() {
            @Override
            public k call() throws Exception {
                return createVerifyObservable();
            }
        }).b(observable -> observeConnection(observable))
                .b(io.b.h.a_2.b())
                .a(io.b.a.b.a_2.a())
                .h();
    }

    private void observeConnection(k observable) throws Exception{

        // The result is handled in the success consumer, so onSuccess stays empty; a failure in
        // either the request or the handler reaches onError.
        observable.a((e_2<Boolean>) isConnected -> handleConnectionResult(isConnected))
                .a(new l<Boolean>() {
            @Override
            public void onSuccess(Boolean isConnected) {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.v(tag, "error connecting to camera");
                // Progress shown by completeSetup is hidden on both the success and the error
                // path.
                view.hideProgress();
                view.showConnectionError();
            }

            @Override
            public void onSubscribe(b_2 d) {
                disposable = d;
            }
        });
    }

    private void handleConnectionResult(Boolean connected) throws Exception {
        view.hideProgress();
        if(connected){
            String url = NetUtils.urlFromIp("192.168.12.1");
            view.openWebControl(url);
        }else{
            view.showConnectionError();
        }
    }



    private k createVerifyObservable() throws Exception {
        String url = NetUtils.urlFromIp("192.168.12.1") + NativeConfig.slash() + NativeConfig.discover();
        return dataAccessor.verifyUrlConnection(url);
    }
}
