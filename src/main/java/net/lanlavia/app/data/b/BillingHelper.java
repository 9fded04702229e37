package net.lanlavia.app.data.b;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.concurrent.Callable;

import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.billing.BillingResult;
import net.lanlavia.app.data.billing.Purchase;
import net.lanlavia.app.data.model.BalanceData;
import net.lanlavia.app.utils.NativeConfig;

import retrofit2.Response;

/**
 * The app's in-app billing helper. It binds Google Play's billing service, starts the purchase
 * flow for a credit pack, has the cloud server check the purchase when the flow's result comes
 * back (fetchBalance, which answers the new balance), and consumes the purchase so that the pack
 * can be bought again. Listeners are called on the main thread.
 */
public class BillingHelper {

    /** The billing API version asked of the service. */
    private static final int API_VERSION = 3;

    /** The service's response codes that the helper reads or answers. */
    private static final int USER_CANCELED = 1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ERROR = 6;

    /** The credit packs: 3, 5 and 10 credits. */
    public static final String SKU_SMALL_PACK = NativeConfig.packSmall();
    public static final String SKU_MEDIUM_PACK = NativeConfig.packMedium();
    public static final String SKU_BIG_PACK = NativeConfig.packBig();

    private final Context context;
    /**
     * Listener calls made from worker threads are posted here so that they run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService service;
    private ServiceConnection connection;
    /**
     * Set together with purchaseListener when a purchase screen starts. A second launch replaces
     * the first's pair, so only the latest flow's result is matched.
     */
    private int purchaseRequestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Binds the billing service; the listener hears whether in-app billing is supported. */
    public void startSetup(OnIabSetupFinishedListener listener) {
        // Kept so that dispose can unbind. Null means nothing is bound.
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // ServiceConnection callbacks run on the main thread, so the setup result arrives
                // there. A reconnect after a disconnect calls the listener again.
                listener.onIabSetupFinished(checkBillingSupported());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // From here on, calls that need the service fail in checkSetUp until the service
                // reconnects.
                service = null;
            }
        };
        Intent intent = new Intent(NativeConfig.billServiceBind()).setPackage(NativeConfig.vending());
        // When bindService answers false there is nothing to unbind, and the listener hears at
        // once, on the caller's thread.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            listener.onIabSetupFinished(
                    new BillingResult(BILLING_UNAVAILABLE, "Billing service unavailable"));
        }
    }

    private BillingResult checkBillingSupported() {
        if (service == null) {
            return new BillingResult(BILLING_UNAVAILABLE, "Billing service unavailable");
        }
        try {
            // The service's code is passed on unchanged. Only 0 counts as supported.
            int response = service.isBillingSupported(API_VERSION, context.getPackageName(),
                    NativeConfig.itemInapp());
            return new BillingResult(response, "Billing supported check");
        } catch (RemoteException e) {
            return new BillingResult(ERROR, "Billing service failed: " + e);
        }
    }

    /**
     * Asks the service for the purchase screen of sku and starts it for requestCode; payload goes
     * with the purchase and comes back in its data.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String payload)
            throws BillingException {
        checkSetUp();
        try {
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(),
                    sku, NativeConfig.itemInapp(), payload);
            // A bundle without the response key reads as ERROR.
            int response = buyIntentBundle.getInt(NativeConfig.responseCode(), ERROR);
            if (response != BillingResult.OK) {
                // This refusal reaches the listener directly on the caller's thread, not through
                // mainHandler.
                listener.onIabPurchaseFinished(new BillingResult(response, "Unable to buy " + sku),
                        null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(NativeConfig.buyIntent());
            // Stored before the screen starts, so that the later result can be matched to this
            // flow.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
                    new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            throw new BillingException("Unable to start the purchase flow", e);
        }
    }

    /**
     * The work to do with the purchase flow's result, to be run off the main thread: the cloud
     * server checks the purchase data and signature and answers the balance, which the purchase
     * then carries to the purchase listener. Answers the result that the listener got.
     */
    public Callable<BillingResult> handleActivityResult(DataAccessor dataAccessor, int requestCode,
                                                        int resultCode, Intent data) {
        return () -> {
            // Read once and cleared below. A repeated delivery of the same result then calls no
            // listener and answers ERROR.
            OnIabPurchaseFinishedListener listener = purchaseListener;
            if (requestCode != purchaseRequestCode || listener == null) {
                return new BillingResult(ERROR, "No purchase flow for request " + requestCode);
            }
            purchaseListener = null;
            BillingResult result;
            try {
                result = purchaseResult(dataAccessor, resultCode, data, listener);
            } catch (Exception e) {
                result = new BillingResult(ERROR, "Purchase not verified: " + e);
            }
            BillingResult failure = result;
            // A success is posted inside purchaseResult together with its Purchase. Only failures
            // are posted here, with no purchase.
            if (result.isFailure()) {
                mainHandler.post(() -> listener.onIabPurchaseFinished(failure, null));
            }
            return result;
        };
    }

    private BillingResult purchaseResult(DataAccessor dataAccessor, int resultCode, Intent data,
                                         OnIabPurchaseFinishedListener listener) throws Exception {
        // A canceled screen counts as USER_CANCELED whatever data it carries.
        if (resultCode == Activity.RESULT_CANCELED) {
            return new BillingResult(USER_CANCELED, "Purchase canceled");
        }
        // Missing data, or a missing response extra, reads as ERROR.
        int response = data == null ? ERROR : data.getIntExtra(NativeConfig.responseCode(), ERROR);
        if (resultCode != Activity.RESULT_OK || response != BillingResult.OK) {
            return new BillingResult(response, "Purchase failed");
        }
        String purchaseData = data.getStringExtra(NativeConfig.inAppPurchaseData());
        String signature = data.getStringExtra(NativeConfig.inAppDataSignature());
        if (purchaseData == null || signature == null) {
            return new BillingResult(ERROR, "Purchase data or signature missing");
        }
        // execute is a blocking network call, which is why this work has to run off the main
        // thread.
        Response<BalanceData> verified = dataAccessor.fetchBalance(purchaseData, signature).execute();
        if (!verified.isSuccessful() || verified.body() == null) {
            return new BillingResult(ERROR, "Purchase not verified: HTTP " + verified.code());
        }
        // Parsing happens only after the server answered, and a JSONException here ends as ERROR
        // in handleActivityResult.
        Purchase purchase = new Purchase(purchaseData, signature);
        purchase.setBalanceData(verified.body());
        BillingResult result = new BillingResult(BillingResult.OK, "Purchase verified");
        mainHandler.post(() -> listener.onIabPurchaseFinished(result, purchase));
        return result;
    }

    /** Consumes the purchase on a worker thread, so that its pack can be bought again. */
    public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener)
            throws BillingException {
        checkSetUp();
        // Read now, on the caller's thread, so that a dispose while the worker runs cannot null
        // the service under it.
        IInAppBillingService billing = service;
        String packageName = context.getPackageName();
        // Each call starts a new thread, and the result comes back through mainHandler.
        new Thread(() -> {
            BillingResult result;
            try {
                int response = billing.consumePurchase(API_VERSION, packageName, purchase.getToken());
                result = new BillingResult(response, "Consume " + purchase.getProductId());
            } catch (RemoteException e) {
                result = new BillingResult(ERROR, "Billing service failed: " + e);
            }
            BillingResult consumed = result;
            mainHandler.post(() -> listener.onConsumeFinished(purchase, consumed));
        }).start();
    }

    /** Unbinds the service; the helper is not used again. */
    public void dispose() {
        // Unbinds only what startSetup actually bound.
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        service = null;
        purchaseListener = null;
    }

    private void checkSetUp() throws BillingException {
        // Also true after a disconnect or after dispose, not only before setup.
        if (service == null) {
            throw new BillingException("Billing is not set up", null);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface ConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    public static class BillingException extends Exception {
        public BillingException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
