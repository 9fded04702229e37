/*
 * Drives the purchase screen: it shows the locally stored balance at once, refreshes balance and
 * event details over HTTP through DataAccessor, and runs an in-app billing purchase through
 * BillingHelper. A purchase runs purchaseItem, then helper setup, then launchPurchase, then
 * PurchaseFinishedHandler, then consumeAsync, then ConsumeFinishedHandler, which writes the new
 * balance to the repository and the view. The balance and event subscribers share one disposable
 * field, so starting either request cancels whichever is still running, and release cancels it as
 * well. A 401 from either request clears the cache and sends the user to login.
 */
package net.lanlavia.app.purchases.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.HttpErrorSubscriber;
import net.lanlavia.app.data.b.BillingHelper;
import net.lanlavia.app.data.billing.BillingResult;
import net.lanlavia.app.data.billing.Purchase;
import net.lanlavia.app.data.model.BalanceData;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.purchases.PurchaseView;
import net.lanlavia.app.utils.SecurityUtils;
import net.lanlavia.sharelib.LogUtil;

public class PurchasePresenterImpl implements net.lanlavia.app.purchases.PurchasePresenter {

    private Context context;
    private PurchaseView view;
    private DataAccessor userRepository;
    private BillingHelper billingHelper;
    /**
     * balanceDisposable holds whichever balance or event HTTP subscription is current, since both
     * subscribers write it in onSubscribe; resultDisposable holds the background work started by
     * handleActivityResult.
     */
    private Disposable balanceDisposable, resultDisposable;

    public PurchasePresenterImpl(PurchaseView view, AppDataComponent dataComponent) {

        this.view = view;
        userRepository = dataComponent.getDataAccessor();
        context = dataComponent.getApplicationContext();
    }

    @Override
    public void loadPurchases() {

        view.showLoading();

        // The value already stored in the repository is shown before the network call, so the
        // screen has a balance while loading; BalanceSubscriber replaces it when the response
        // arrives.
        BalanceData placementData = new BalanceData().setBalance(userRepository.getPlaybackRate());
        view.showBalance(placementData);

        // Cancelling the running request first keeps two subscribers from both writing
        // balanceDisposable and updating the view.
        if (balanceDisposable != null && !balanceDisposable.isDisposed()) {
            balanceDisposable.dispose();
            balanceDisposable = null;
        }

        userRepository.fetchBalanceData(new BalanceSubscriber());
    }

    @Override
    public void openEventDetails(int id) {

        view.showOpeningDetails();

        if (balanceDisposable != null && !balanceDisposable.isDisposed()) {
            balanceDisposable.dispose();
            balanceDisposable = null;
        }

        userRepository.fetchEventById(id, new EventSubscriber());
    }

    @Override
    public void handleActivityResult(int request, int resultCode, Intent data) {

        // Dispose of previous subscription if exists
        if (resultDisposable != null && !resultDisposable.isDisposed()) {
            resultDisposable.dispose();
            resultDisposable = null;
        }

        // The argument to fromCallable is evaluated right here on the calling thread; only the
        // Callable it returns runs, on the io scheduler, and any error it raises is logged and
        // otherwise dropped.
        resultDisposable = Observable
                .fromCallable(billingHelper.handleActivityResult(userRepository, request, resultCode, data))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnError((Consumer<Object>) PurchasePresenterImpl::logError)
                .subscribe();
    }

    @Override
    public void purchaseItem(Activity activity, String id, int request) {

        // A fresh helper is created for every purchase and replaces the field; the setup callback
        // continues in launchPurchase with the setup result.
        billingHelper = new BillingHelper(context);

        billingHelper.startSetup(
                result -> PurchasePresenterImpl.this.launchPurchase(activity, id, request, result)
                             );
    }

    @Override
    public void applyCoupon(String code) {

        // Coupons are not handled
    }

    @Override
    public void release() {

        if (balanceDisposable != null && !balanceDisposable.isDisposed()) {
            balanceDisposable.dispose();
            balanceDisposable = null;
        }
    }

    /**
     * Clears the repository cache before navigating, so the login screen does not start with the
     * old session's cached data.
     */
    public void resetSession() {

        userRepository.clearCache();
        view.navigateToLogin();
    }

    // Purchase flow handler

    // Listener that's called when a purchase flow finishes
    private class PurchaseFinishedHandler implements BillingHelper.OnIabPurchaseFinishedListener {

        @Override
        public void onIabPurchaseFinished(BillingResult result, Purchase purchase) {

            // A failed result, a missing repository or helper, or a purchase whose developer
            // payload does not verify against the repository ends the flow with a balance error,
            // and nothing is consumed.
            if (userRepository == null || billingHelper == null
                    || result.isFailure() ||
                    !SecurityUtils.verifyDeveloperPayload(userRepository, purchase)) {

                view.showBalanceError();
                return;
            }

            // Only the known packs are consumed
            if (BillingHelper.SKU_SMALL_PACK.equals(purchase.getProductId()) ||
                    BillingHelper.SKU_MEDIUM_PACK.equals(purchase.getProductId()) ||
                    BillingHelper.SKU_BIG_PACK.equals(purchase.getProductId())) {

                // Any other product id skips this block, so that purchase stays unconsumed and the
                // view is not updated.
                try {
                    billingHelper.consumeAsync(
                            purchase,
                            new ConsumeFinishedHandler());
                } catch (BillingHelper.BillingException e) {
                    LogUtil.e(e);
                    view.showBalanceError();
                }
            }
        }
    }

    private void launchPurchase(Activity activity, String productId, int requestCode,
                                BillingResult result) {

        // A setup failure stops the flow here, before any purchase screen is launched.
        if (userRepository == null || billingHelper == null || result.isFailure()) {
            view.showBalanceError();
            return;
        }

        // The cached auth key is passed as the purchase payload, which PurchaseFinishedHandler
        // later checks through SecurityUtils.verifyDeveloperPayload.
        String token = userRepository.getCachedAuthResponse().getKey();

        try {
            billingHelper.launchPurchaseFlow(
                    activity, productId, requestCode, new PurchaseFinishedHandler(), token);
        } catch (BillingHelper.BillingException e) {
            LogUtil.e(e);
            view.showBalanceError();
        }
    }

    // Listener that's called when we finish consuming purchases
    private class ConsumeFinishedHandler implements BillingHelper.ConsumeFinishedListener {

        @Override
        public void onConsumeFinished(Purchase purchase, BillingResult r) {

            // If we were disposed of in the meantime, quit.
            if (billingHelper == null) {
                return;
            }

            // On success the balance attached to the purchase becomes the stored playback rate and
            // is shown; on failure the view keeps its current balance.
            if (r.isSuccess()) {
                userRepository.setPlaybackRate(purchase.getBalanceData().getBalance());
                view.showBalance(purchase.getBalanceData());
            }

            // The helper is disposed whether or not consumption succeeded, ending this purchase's
            // billing session.
            billingHelper.dispose();
        }
    }

    // Errors logging
    private static void logError(Object o) throws Exception {
        // The cast holds because RxJava hands doOnError the Throwable that ended the stream.
        LogUtil.e((Throwable) o);
    }

    // HTTP API callbacks
    // Event details
    private class EventSubscriber extends HttpErrorSubscriber {

        @Override
        public void onSubscribe(Disposable d) {
            // Keeping the disposable here lets loadPurchases, openEventDetails and release cancel
            // this event request.
            balanceDisposable = d;
        }

        @Override
        public void onNext(Object object) {
            handleEventData((EventData) object);
        }

        public void handleEventData(EventData event) {

            // The base subscriber's onNext runs before the view opens the details.
            super.onNext(event);
            view.openStreamDetails(event);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            view.hideProgressDialog();
        }

        private void showErrorState() {

            view.hideProgressDialog();
            view.showConnectionError();
        }

        @Override
        public void onCommonError(Throwable throwable) {
            showErrorState();
        }

        @Override
        public void onHttpError(int statusCode) {

            // A 401 resets the session and opens login without hiding the progress dialog; every
            // other status hides it and shows a connection error.
            if (statusCode == 401) {

                resetSession();
                view.showConnectionError();

            } else {
                showErrorState();
            }
        }
    }

    // Balance
    private class BalanceSubscriber extends HttpErrorSubscriber {

        @Override
        public void onSubscribe(Disposable d) {
            balanceDisposable = d;
        }

        @Override
        public void onNext(Object object) {
            handleBalance((BalanceData) object);
        }

        public void handleBalance(BalanceData placementData) {

            super.onNext(placementData);
            // The fetched balance is written back to the repository, so the next loadPurchases
            // shows it immediately before refreshing.
            userRepository.setPlaybackRate(placementData.getBalance());
            view.showBalance(placementData);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            view.hideRefreshing();
        }

        private void showBalanceError() {

            view.hideRefreshing();
            view.showConnectionError();
        }

        @Override
        public void onCommonError(Throwable throwable) {
            showBalanceError();
        }

        @Override
        public void onHttpError(int statusCode) {

            // As in EventSubscriber, a 401 resets the session, while any other status stops the
            // refresh indicator and shows a connection error.
            if (statusCode == 401) {

                resetSession();
                view.showConnectionError();

            } else {
                showBalanceError();
            }
        }
    }
}
