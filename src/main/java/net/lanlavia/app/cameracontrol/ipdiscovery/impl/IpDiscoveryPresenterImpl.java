/*
 * Drives camera discovery for the IP discovery screen and reports results to IpDiscoveryView.
 * lookForDevices checks the network, then listens to NSD events and verifies each resolved host
 * through the camera data accessor. It falls back to a scan of the subnet when NSD fails to start
 * or nothing usable arrives for 30 seconds. Each candidate camera is polled through connect, and
 * the first one that answers true ends the run and supplies the web control URL. The running
 * subscription is kept in mCurrentTask, which the observers set in onSubscribe, so a new search or
 * cancel can dispose the previous one.
 */
package net.lanlavia.app.cameracontrol.ipdiscovery.impl;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.net.InetAddress;
import java.util.NoSuchElementException;

import net.lanlavia.app.cameracontrol.data.CameraDataAccessible;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessor;
import net.lanlavia.app.cameracontrol.data.model.CameraData;
import net.lanlavia.app.cameracontrol.ipdiscovery.IpDiscoveryPresenter;
import net.lanlavia.app.cameracontrol.ipdiscovery.IpDiscoveryView;
import net.lanlavia.app.cameracontrol.utils.NetUtils;
import net.lanlavia.app.cameracontrol.utils.NsdDiscover;

import static io.reactivex.Observable.fromCallable;
import static io.reactivex.Observable.just;
import static io.reactivex.android.schedulers.AndroidSchedulers.mainThread;
import static io.reactivex.schedulers.Schedulers.computation;
import static io.reactivex.schedulers.Schedulers.io;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static net.lanlavia.app.cameracontrol.utils.NetUtils.urlFromIp;
import static net.lanlavia.sharelib.LogUtil.d;

public class IpDiscoveryPresenterImpl implements IpDiscoveryPresenter {

    private static final String TAG = IpDiscoveryPresenterImpl.class.getName();

    private IpDiscoveryView mView;

    private CameraDataAccessor mDataAccessor;

    private final NsdDiscover mNsdDiscover;

    /**
     * Written by the observers' onSubscribe and nulled after disposal by cancel and the two
     * look-for methods.
     */
    private Disposable mCurrentTask;
    /**
     * Starts as an empty disposable so onDestroy can dispose it without a null check; nothing in
     * this class replaces it.
     */
    private Disposable mNetworkListenerTask = Disposables.empty();

    private WifiManager mWifiManager;

    public IpDiscoveryPresenterImpl(IpDiscoveryView view, CameraDataAccessible dataAccessible, WifiManager wifiManager) {
        mView = view;
        mDataAccessor = dataAccessible.getCameraDataAccessor();
        mWifiManager = wifiManager;
        // The view is cast to Context to reach the NSD system service, so the view must be a
        // Context such as an Activity, or construction throws ClassCastException.
        mNsdDiscover = new NsdDiscover((NsdManager) ((Context) mView).getSystemService(Context.NSD_SERVICE));
    }

    /**
     * Scans the subnet: starts from the DHCP dns1 address and keeps only its first two bytes as
     * the network prefix; each address that answers is asked whether it is a camera.
     */
    private Observable<CameraData> getNetworkScanObservable() {
        DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
        return Observable.just(NetUtils.intToIp(dhcpInfo.dns1))
                .map(InetAddress::getByName)
                .map(InetAddress::getAddress)
                .flatMap(hostAddress ->
                        Observable.range(0, 255)
                                .flatMap(third ->
                                        Observable.range(1, 255)
                                                .map(fourth -> {
                                                    // The same array is overwritten for every probe and
                                                    // read by getByAddress in the next step. The casts
                                                    // turn 255 into the byte -1, which is the octet 255.
                                                    hostAddress[2] = (byte) third.intValue();
                                                    hostAddress[3] = (byte) fourth.intValue();
                                                    return hostAddress;
                                                })
                                                .map(InetAddress::getByAddress)
                                                .filter(ia -> ia.isReachable(10))
                                                .flatMap(reachableIp -> mDataAccessor.verifyCamera(reachableIp.getHostAddress())))
                )
                .subscribeOn(io());
    }

    @Override
    public void cancel() {
        // Progress is hidden only when a live task was disposed; with nothing running, this call
        // changes nothing.
        if (mCurrentTask != null && !mCurrentTask.isDisposed()) {
            mCurrentTask.dispose();
            mCurrentTask = null;
            mView.hideContentProgress();
        }
    }

    @Override
    public Observable<Boolean> connect(CameraData deviceData) {
        String ip = deviceData.getIpAddress();
        // Polls once per second on io, with the first tick after one second, until disposed. Each
        // tick emits true only when the local verifyAddress and accessAddress checks and the
        // accessor's verifyConnection are all true.
        return Observable.interval(1000, MILLISECONDS, io())
                .flatMap(interval ->
                        fromCallable(() -> NetUtils.verifyAddress(ip) &&
                                NetUtils.accessAddress(ip))
                                .zipWith(mDataAccessor.verifyConnection(ip), (o, aBoolean) -> {
                                    d("DiscoveryDebug", "verifyConnection: " + aBoolean);
                                    return o && aBoolean;
                                })
                ).observeOn(mainThread());
    }

    @Override
    public void lookForDevices() {
        mView.showContentProgress();
        // The old run must be disposed before the new subscribe, because the new observer's
        // onSubscribe overwrites mCurrentTask.
        if (mCurrentTask != null && !mCurrentTask.isDisposed()) {
            mCurrentTask.dispose();
            mCurrentTask = null;
        }

        // A fresh observer per run lets doOnNext store the found IP in it before onSuccess builds
        // the URL. Connect errors count as false, and firstOrError keeps only the first camera
        // that answers true.
        CameraConnectObserver cameraConnectObserver = new CameraConnectObserver();

        // The check runs on the main thread, and a thrown NetworkUnavailableException reaches
        // CameraConnectObserver.onError. If no item with an IP arrives within 30 seconds, first or
        // between items, timeout switches to the subnet scan. doFinally stops NSD discovery on
        // success, error or disposal.
        fromCallable(() -> NetUtils.validateNetwork((Context) mView))
                .subscribeOn(io())
                .observeOn(mainThread())
                .doOnNext(isValid -> {
                    if (!isValid) {
                        throw new NetworkUnavailableException();
                    }
                })
                .observeOn(computation())
                .filter(r -> r)
                .flatMap(startDiscoveryResult -> mNsdDiscover.startNsdDiscovery())
                .flatMap(data -> {
                    // START_DISCOVERY_FAILED switches to the subnet scan, and SERVICE_RESOLVED
                    // verifies the resolved host. Every other event emits a new CameraData, which
                    // the next filter lets through only if its IP address is non-empty.
                    switch (data.getResult()) {
                        case DISCOVERY_STARTED:
                            d(TAG, "DISCOVERY_STARTED");
                            break;
                        case SERVICE_FOUND:
                            d(TAG, "SERVICE_FOUND");
                            break;
                        case SERVICE_LOST:
                            d(TAG, "SERVICE_LOST");
                            break;
                        case DISCOVERY_STOPPED:
                            d(TAG, "DISCOVERY_STOPPED");
                            break;
                        case START_DISCOVERY_FAILED:
                            d(TAG, "START_DISCOVERY_FAILED");
                            return getNetworkScanObservable();
                        case STOP_DISCOVERY_FAILED:
                            d(TAG, "STOP_DISCOVERY_FAILED");
                            break;
                        case RESOLVE_FAILED:
                            d(TAG, "RESOLVE_FAILED");
                            break;
                        case SERVICE_RESOLVED:
                            d(TAG, "SERVICE_RESOLVED");

                            NsdServiceInfo nsdServiceInfo = data.getServiceInfo();

                            return mDataAccessor.verifyCamera(nsdServiceInfo.getHost().getHostAddress())
                                    .subscribeOn(io());
                    }
                    return just(new CameraData());
                })
                .filter(deviceData -> !deviceData.getIpAddress().isEmpty())
                .timeout(30, SECONDS, getNetworkScanObservable())
                .flatMap(deviceData -> connect(deviceData).onErrorReturn(throwable -> false).filter(r -> r).map(r -> deviceData))
                .doOnNext(deviceData -> cameraConnectObserver.setIp(deviceData.getIpAddress()))
                .map(deviceData -> true)
                .firstOrError()
                .observeOn(mainThread())
                .doFinally(() -> mNsdDiscover.stopNsdDiscovery())
                .subscribe(cameraConnectObserver);
    }

    @Override
    public void lookForSubnetDevices() {
        // Same tail as lookForDevices, but it goes straight to the subnet scan with no network
        // check, NSD or progress display.
        if (mCurrentTask != null && !mCurrentTask.isDisposed()) {
            mCurrentTask.dispose();
            mCurrentTask = null;
        }

        CameraConnectObserver cameraConnectObserver = new CameraConnectObserver();
        getNetworkScanObservable()
                .flatMap(deviceData -> connect(deviceData).onErrorReturn(throwable -> false).filter(r -> r).map(r -> deviceData))
                .doOnNext(deviceData -> cameraConnectObserver.setIp(deviceData.getIpAddress()))
                .map(deviceData -> true)
                .firstOrError()
                .observeOn(mainThread())
                .subscribe(cameraConnectObserver);
    }

    @Override
    public void onDestroy() {
        cancel();
        mNetworkListenerTask.dispose();
    }

    @Override
    public void openIpConnectScreen() {
        mView.hideConnectError();
        mView.showIpConnectScreen();
    }

    /**
     * Skips cameras with an empty id and reports errors as a discovery error. On completion with a
     * non-default netmask, it shows the long-discovery notice and leaves progress visible.
     */
    private class CameraDiscoveryObserver implements Observer<CameraData> {

        @Override
        public void onSubscribe(Disposable d) {
            mCurrentTask = d;
        }

        @Override
        public void onNext(CameraData cameraData) {
            if (cameraData.getId().isEmpty()) {
                return;
            }

            connect(cameraData);
        }

        @Override
        public void onError(Throwable e) {
            mView.hideContentProgress();
            mView.showDiscoveryError();
        }

        @Override
        public void onComplete() {
            if (NetUtils.isDefaultNetMask(mWifiManager.getDhcpInfo().netmask)) {
                mView.hideContentProgress();
                mView.showDiscoveryComplete();
            } else {
                mView.showDiscoveryLongTime();
            }
        }
    }

    /**
     * mIp must be set through setIp before onSuccess, because the success path builds the web
     * control URL from it.
     */
    private class CameraConnectObserver implements SingleObserver<Boolean> {

        private String mIp;

        CameraConnectObserver(String ip) {
            mIp = ip;
        }

        public CameraConnectObserver() {
        }

        public CameraConnectObserver setIp(String ip) {
            mIp = ip;
            return this;
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCurrentTask = d;
        }

        @Override
        public void onSuccess(Boolean success) {
            if (success) {
                mView.openWebControlScreen(urlFromIp(mIp));
            } else {
                mView.showConnectError("Connection error...", 0);
            }
            mView.hideProgressDialog();
            mView.hideContentProgress();
        }

        @Override
        public void onError(Throwable e) {
            mView.hideProgressDialog();
            mView.hideContentProgress();
            e.printStackTrace();
            // Tells errors apart by type: a failed network check, a search that ended with no
            // camera (firstOrError's NoSuchElementException), or anything else as a generic
            // connection error.
            if (e instanceof NetworkUnavailableException) {
                mView.showConnectError("Please connect to Examplecam network", -2);
            } else if (e instanceof NoSuchElementException) {
                mView.showDiscoveryComplete();
            } else {
                mView.showConnectError("Connection error...", 0);
            }
        }
    }
}
