/*
 * Checks a typed camera address in the background and, on success, saves it and tells the view to
 * open web control. Each check runs two probes and combines them under a one-second limit; only
 * one check is live at a time, tracked in mCurrentTask so cancel or a new check can dispose it.
 * Failures show an error and may retry through reconnect, which shares mConnectRetryCount with the
 * success path that resets it.
 */
package net.lanlavia.app.cameracontrol.ipconnect.impl;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.lanlavia.app.cameracontrol.data.CameraDataAccessible;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessor;
import net.lanlavia.app.cameracontrol.ipconnect.IpConnectPresenter;
import net.lanlavia.app.cameracontrol.ipconnect.IpConnectView;
import net.lanlavia.app.cameracontrol.utils.NetUtils;

public class IpConnectPresenterImpl implements IpConnectPresenter {

    private final CameraDataAccessor mDataAccessor;
    public final IpConnectView mView;

    private int mConnectRetryCount;
    private Disposable mCurrentTask;
    /**
     * Starts as an empty disposable so dispose() can be called without a null check.
     */
    private Disposable mNetworkListenerTask = Disposables.empty();
    private String mNetSsid = "";

    private static final int CONNECT_RETRY_COUNT = 3;

    public IpConnectPresenterImpl(IpConnectView view, CameraDataAccessible app) {
        this.mView = view;
        this.mDataAccessor = app.getCameraDataAccessor();

        String lastIp = mDataAccessor.getLastValidIp();
        mView.setLastValidIp(lastIp);
    }

    private void handleError(String ip) {
        mView.hideProgressDialog();
        mView.showConnectError();
        // A first failure from the connect button leaves the count at 0 and does not retry;
        // retries only follow once reconnect has raised the count.
        if (mConnectRetryCount > 0) {
            reconnect(ip);
        }
    }

    @Override
    public void cancel() {
        mView.hideProgressDialog();
        if (mCurrentTask != null && !mCurrentTask.isDisposed()) {
            mCurrentTask.dispose();
            mCurrentTask = null;
        }
        mNetworkListenerTask.dispose();
    }

    @Override
    public void reconnect(String ip) {
        // Example: starting from 0, reconnect raises the count to 1 and checks; each failure comes
        // back here, giving 2 on the next try and then 3, which stops and resets to 0, so two
        // checks in all.
        mConnectRetryCount++;
        if (mConnectRetryCount < CONNECT_RETRY_COUNT) {
            validateCameraIp(ip);
        } else {
            mConnectRetryCount = 0;
            mNetworkListenerTask.dispose();
            ((Context) mView).getApplicationContext();
        }
    }

    @Override
    public void validateCameraIp(final String ip) {
        mView.showProgressDialog();

        // Drops any earlier check so its late result cannot reach the view.
        if (mCurrentTask != null && !mCurrentTask.isDisposed()) {
            mCurrentTask.dispose();
            mCurrentTask = null;
        }

        // The callable runs on the io scheduler, and zipWith pairs its first result with the first
        // from verifyConnection, giving true only when both are true; no result within 1000 ms
        // ends in onError.
        Observable.fromCallable(() -> NetUtils.verifyAddress(ip) && NetUtils.accessAddress(ip))
                .zipWith(mDataAccessor.verifyConnection(ip),
                        (valid, exists) -> (valid && exists)
                )
                .timeout(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onComplete() {
                        mView.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(ip);
                    }

                    @Override
                    public void onNext(Boolean verify) {
                        if (verify) {
                            mDataAccessor.saveLastValidIp(ip);
                            mConnectRetryCount = 0;
                            mNetworkListenerTask.dispose();
                            mNetSsid = NetUtils.getCurrentNetworkSSID((Context) mView);
                            mView.openWebControlScreen(NetUtils.urlFromIp(ip));
                        } else {
                            handleError(ip);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so cancel and the next validateCameraIp can dispose this
                        // subscription.
                        mCurrentTask = d;
                    }
                });
    }
}
