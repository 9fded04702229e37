/*
 * Wraps Android network service discovery in RxJava streams. startNsdDiscovery registers a
 * DiscoveryListener and returns a subject that reports each discovery and resolve event as an
 * NsdDiscoverBundle. Found services whose type equals Config.SERVICE_TYPE and whose name starts
 * with Config.SERVICE_NAME are queued on a resolve subject, which is zipped with mResolved so that
 * each resolveService call waits for a resolve callback. The mIsDiscovering flag decides whether
 * start and stop act at all and whether notifySubject passes events on. stopNsdDiscovery completes
 * both subjects and disposes the resolve subscription.
 */
package net.lanlavia.app.cameracontrol.utils;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.support.v4.util.Pair;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.lanlavia.app.cameracontrol.Config;
import net.lanlavia.sharelib.LogUtil;

/**
 * Network service discovery
 */
public class NsdDiscover {

    public static final String TAG = "net.lanlavia.app.cameracontrol.utils.NsdDiscover";

    /**
     * Mirrors the listener callbacks below one to one, so subscribers can switch on the kind of
     * event a bundle carries.
     */
    public enum NsdDiscoverResult {
        DISCOVERY_STARTED, SERVICE_FOUND, SERVICE_LOST, DISCOVERY_STOPPED, START_DISCOVERY_FAILED
        , STOP_DISCOVERY_FAILED, RESOLVE_FAILED, SERVICE_RESOLVED
    }

    /**
     * Mutable event record whose setters return this, so each callback builds one in a single
     * chain; fields a callback does not set stay null or 0, for example a SERVICE_FOUND bundle has
     * no service type or error code.
     */
    public class NsdDiscoverBundle {
        private String mRegType;
        private NsdServiceInfo mServiceInfo;
        private String mServiceType;
        private int mErrorCode;
        private NsdDiscoverResult mResult;

        public int getErrorCode() {
            return mErrorCode;
        }

        public String getRegType() {
            return mRegType;
        }

        public NsdDiscoverResult getResult() {
            return mResult;
        }

        public NsdServiceInfo getServiceInfo() {
            return mServiceInfo;
        }

        public String getServiceType() {
            return mServiceType;
        }

        public NsdDiscoverBundle setErrorCode(int aErrorCode) {
            mErrorCode = aErrorCode;
            return this;
        }

        public NsdDiscoverBundle setRegType(String aRegType) {
            mRegType = aRegType;
            return this;
        }

        public NsdDiscoverBundle setResult(NsdDiscoverResult aResult) {
            mResult = aResult;
            return this;
        }

        public NsdDiscoverBundle setServiceInfo(NsdServiceInfo aServiceInfo) {
            mServiceInfo = aServiceInfo;
            return this;
        }

        public NsdDiscoverBundle setServiceType(String aServiceType) {
            mServiceType = aServiceType;
            return this;
        }

        /**
         * Compares all five fields; none of the listeners here set mRegType, so it is null in
         * every bundle they build.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            NsdDiscoverBundle that = (NsdDiscoverBundle) o;

            if (mErrorCode != that.mErrorCode) return false;
            if (mRegType != null ? !mRegType.equals(that.mRegType) : that.mRegType != null)
                return false;
            if (mServiceInfo != null ? !mServiceInfo.equals(that.mServiceInfo) : that.mServiceInfo != null)
                return false;
            if (mServiceType != null ? !mServiceType.equals(that.mServiceType) : that.mServiceType != null)
                return false;
            return mResult == that.mResult;
        }

        @Override
        public int hashCode() {
            // Combines the same fields as equals with the usual 31 multiplier so equal bundles
            // hash alike, with null fields contributing 0.
            int result = mRegType != null ? mRegType.hashCode() : 0;
            result = 31 * result + (mServiceInfo != null ? mServiceInfo.hashCode() : 0);
            result = 31 * result + (mServiceType != null ? mServiceType.hashCode() : 0);
            result = 31 * result + mErrorCode;
            result = 31 * result + (mResult != null ? mResult.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "NsdDiscoverBundle{" +
                    "mRegType='" + mRegType + '\'' +
                    ", mServiceInfo=" + mServiceInfo +
                    ", mServiceType='" + mServiceType + '\'' +
                    ", mErrorCode=" + mErrorCode +
                    ", mResult=" + mResult +
                    '}';
        }
    }

    /**
     * A new instance is created for each session in startNsdDiscovery; every callback turns its
     * event into a bundle for notifySubject.
     */
    private class DiscoveryListener implements NsdManager.DiscoveryListener {

        @Override
        public void onDiscoveryStarted(String serviceType) {
            LogUtil.d(TAG, "onDiscoveryStarted");

            NsdDiscoverBundle nsdDiscoverBundle = new NsdDiscoverBundle()
                    .setResult(NsdDiscoverResult.DISCOVERY_STARTED)
                    .setServiceType(serviceType);

            notifySubject(nsdDiscoverBundle);
        }

        @Override
        public void onDiscoveryStopped(String serviceType) {
            LogUtil.d(TAG, "onDiscoveryStopped");

            NsdDiscoverBundle nsdDiscoverBundle = new NsdDiscoverBundle()
                    .setResult(NsdDiscoverResult.DISCOVERY_STOPPED)
                    .setServiceType(serviceType);

            // When stopNsdDiscovery caused this callback, mIsDiscovering is already false, so
            // notifySubject drops this bundle.
            notifySubject(nsdDiscoverBundle);

            // The listener is cleared only after a stop was requested; while discovery is still
            // marked active the reference is kept so stopNsdDiscovery can still pass it to
            // stopServiceDiscovery.
            if (!mIsDiscovering.get()) {
                mDiscoveryListener = null;
            }
        }

        @Override
        public void onServiceFound(NsdServiceInfo serviceInfo) {
            LogUtil.d(TAG, "onServiceFound: " + serviceInfo);

            // Only matching services are queued for resolving, but every found service, matching
            // or not, is still reported below.
            if (Config.SERVICE_TYPE.equals(serviceInfo.getServiceType())) {
                // Service type is the string containing the protocol and
                // transport layer for this service.
                if (serviceInfo.getServiceName().startsWith(Config.SERVICE_NAME)) {
                    // queue our service for resolving
                    mResolveSubject.onNext(new Pair<NsdServiceInfo, ResolveListener>(serviceInfo,
                            new ResolveListener()));
                }
            }

            NsdDiscoverBundle nsdDiscoverBundle = new NsdDiscoverBundle()
                    .setResult(NsdDiscoverResult.SERVICE_FOUND)
                    .setServiceInfo(serviceInfo);

            notifySubject(nsdDiscoverBundle);
        }

        @Override
        public void onServiceLost(NsdServiceInfo serviceInfo) {
            LogUtil.d(TAG, "NsdDiscover");

            NsdDiscoverBundle nsdDiscoverBundle = new NsdDiscoverBundle()
                    .setResult(NsdDiscoverResult.SERVICE_LOST)
                    .setServiceInfo(serviceInfo);

            notifySubject(nsdDiscoverBundle);
        }

        @Override
        public void onStartDiscoveryFailed(String serviceType, int errorCode) {
            LogUtil.d(TAG, "onStartDiscoveryFailed");

            NsdDiscoverBundle nsdDiscoverBundle = new NsdDiscoverBundle()
                    .setResult(NsdDiscoverResult.START_DISCOVERY_FAILED)
                    .setServiceType(serviceType)
                    .setErrorCode(errorCode);

            notifySubject(nsdDiscoverBundle);

            // No discovery is registered after a failed start, so the listener is dropped;
            // mIsDiscovering stays true, so stopNsdDiscovery must still be called before another
            // start can register a listener.
            mDiscoveryListener = null;
        }

        @Override
        public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            LogUtil.d(TAG, "onStopDiscoveryFailed");

            NsdDiscoverBundle nsdDiscoverBundle = new NsdDiscoverBundle()
                    .setResult(NsdDiscoverResult.STOP_DISCOVERY_FAILED)
                    .setServiceType(serviceType)
                    .setErrorCode(errorCode);

            notifySubject(nsdDiscoverBundle);

            if (!mIsDiscovering.get()) {
                mDiscoveryListener = null;
            }
        }
    }

    private class ResolveListener implements NsdManager.ResolveListener {
        /**
         * Allows three re-queues after failures: the post-decrement test passes for 3, 2 and 1 and
         * fails at 0, so one service gets at most four resolve attempts, since each retry reuses
         * this same listener.
         */
        private int mRetryCount = 3;

        @Override
        public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
            LogUtil.d(TAG, "onResolveFailed " + serviceInfo + " retry: " + mRetryCount);

            NsdDiscoverBundle nsdDiscoverBundle = new NsdDiscoverBundle()
                    .setResult(NsdDiscoverResult.RESOLVE_FAILED)
                    .setServiceInfo(serviceInfo);

            notifySubject(nsdDiscoverBundle);

            if (mRetryCount-- > 0) {
                // try to resolve again
                mResolveSubject.onNext(new Pair<NsdServiceInfo, ResolveListener>(serviceInfo, this));
            }

            // Signals even when a retry was just queued, so the zip releases the next queued
            // entry, which may be that retry.
            mResolved.onNext(true);
        }

        @Override
        public void onServiceResolved(NsdServiceInfo serviceInfo) {
            LogUtil.d(TAG, "onServiceResolved " + serviceInfo);

            NsdDiscoverBundle nsdDiscoverBundle = new NsdDiscoverBundle()
                    .setResult(NsdDiscoverResult.SERVICE_RESOLVED)
                    .setServiceInfo(serviceInfo);

            notifySubject(nsdDiscoverBundle);

            // Releases the resolve slot so the next queued service can be resolved.
            mResolved.onNext(true);
        }
    }

    private final NsdManager mNsdManager;
    /**
     * Recreated for each session; as a BehaviorSubject, a new subscriber first receives the latest
     * bundle.
     */
    private BehaviorSubject<NsdDiscoverBundle> mDiscoverySubject;
    /**
     * True from a successful start until the matching stop; compareAndSet in both methods makes
     * each change happen once.
     */
    private AtomicBoolean mIsDiscovering = new AtomicBoolean(false);
    private NsdManager.DiscoveryListener mDiscoveryListener;
    /**
     * Queue of services awaiting resolution, each paired with the listener that counts its
     * retries.
     */
    private BehaviorSubject<Pair<NsdServiceInfo, ResolveListener>> mResolveSubject;
    // emits when a resolve attempt has finished, so the next queued resolve can start
    private final BehaviorSubject<Boolean> mResolved = BehaviorSubject.createDefault(true);
    /**
     * Subscription that issues the resolveService calls; disposed in stopNsdDiscovery.
     */
    private Disposable mResolveDisposable;

    public NsdDiscover(NsdManager nsdManager) {
        LogUtil.d(TAG, "NsdDiscover");
        mNsdManager = nsdManager;
    }

    /**
     * Bundles arriving when discovery is inactive or the subject is completed are dropped, not
     * buffered.
     */
    private void notifySubject(NsdDiscoverBundle nsdDiscoverBundle) {
        if (mIsDiscovering.get()) {
            if(mDiscoverySubject != null && !mDiscoverySubject.hasComplete()) {
                mDiscoverySubject.onNext(nsdDiscoverBundle);
            }
        }
    }

    public Observable<NsdDiscoverBundle> startNsdDiscovery() {
        LogUtil.d(TAG, "startNsdDiscovery");

        // Only a call that flips the flag from false sets up a session; other calls skip setup and
        // get a new view of the existing subject.
        if (mIsDiscovering.compareAndSet(false, true)) {
            LogUtil.v(TAG, "discoverServices");

            mDiscoverySubject = BehaviorSubject.create();
            mResolveSubject = BehaviorSubject.create();
            mDiscoveryListener = new DiscoveryListener();

            // zip pairs the n-th queued service with the n-th resolved signal; mResolved starts
            // with true, so the first entry resolves at once and each later one waits until an
            // earlier attempt reports success or failure.
            mResolveDisposable = mResolveSubject
                    .zipWith(mResolved, (service, released) -> service)
                    .subscribeOn(Schedulers.trampoline()).subscribe(service -> {
                        LogUtil.d(TAG, "resolving... " + service.first);
                        mNsdManager.resolveService(service.first, service.second);
                    });

            // Results arrive later through the listener callbacks, not from this call.
            mNsdManager.discoverServices(Config.SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD,
                    mDiscoveryListener);
        }

        // Each subscriber's stream completes 30 seconds after it subscribes, while discovery
        // itself keeps running until stopNsdDiscovery.
        return mDiscoverySubject.take(30, TimeUnit.SECONDS);
    }

    public void stopNsdDiscovery() {
        LogUtil.d(TAG, "stopNsdDiscovery");

        // Has no effect unless a session is active, so repeated calls do nothing.
        if (mIsDiscovering.compareAndSet(true, false)) {
            LogUtil.v(TAG, "stopServiceDiscovery");

            // Skipped when a callback has already cleared the listener, such as after a failed
            // start.
            if (mDiscoveryListener != null) {
                mNsdManager.stopServiceDiscovery(mDiscoveryListener);
            }

            // Completing the subjects ends current subscribers' streams, and disposing the
            // subscription drops any services still waiting for a resolve slot.
            mDiscoverySubject.onComplete();
            mResolveSubject.onComplete();
            mResolveDisposable.dispose();
        }
    }
}
