/*
 * A plain stand-in for Google Play's in-app billing (a store that cannot run here). It keeps the
 * purchases that the app starts, in memory, and answers every one unpaid: the purchase screen's
 * result is a cancel. Only a test's own call to markPaid makes a purchase paid; its result then
 * carries the purchase data and a signature, and consuming it lets the pack be bought again.
 */
package net.lanlavia.stubs;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.lanlavia.app.utils.NativeConfig;

public class PlayBillingService extends IInAppBillingService.Stub {

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    private final Context context;
    private final KeyPair keys;
    /** Purchases by token, in the order they were started. */
    private final Map<String, PendingPurchase> purchases = new LinkedHashMap<>();

    private static class PendingPurchase {
        String json;
        String sku;
        boolean paid;
        boolean consumed;
    }

    public PlayBillingService(Context context) throws Exception {
        this.context = context;
        // A new key pair per instance: signatures check only against this instance's publicKey(),
        // not against the app's Play license key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
    }

    /** The key that checks the signatures of the purchase data, as the app's server holds it. */
    public PublicKey publicKey() {
        return keys.getPublic();
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Only API version 3 counts as supported here; Play also supports later versions, which
        // get 3, billing unavailable, in this stub.
        return apiVersion == 3 && NativeConfig.itemInapp().equals(type) ? OK : 3;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku,
                                            String type, String developerPayload) {
        Bundle bundle = new Bundle();
        for (PendingPurchase owned : purchases.values()) {
            if (owned.sku.equals(sku) && owned.paid && !owned.consumed) {
                bundle.putInt(NativeConfig.responseCode(), ITEM_ALREADY_OWNED);
                return bundle;
            }
        }
        // Any sku is taken here; Play answers 4, item unavailable, for one the app does not list.
        String token = UUID.randomUUID().toString();
        PendingPurchase purchase = new PendingPurchase();
        purchase.sku = sku;
        try {
            purchase.json = new JSONObject()
                    .put(NativeConfig.purchaseOrderId(), "order-" + (purchases.size() + 1))
                    .put(NativeConfig.purchasePackageName(), packageName)
                    .put(NativeConfig.purchaseProductId(), sku)
                    .put(NativeConfig.purchaseTime(), System.currentTimeMillis())
                    .put(NativeConfig.purchaseState(), 0)
                    .put(NativeConfig.purchaseDevPayload(), developerPayload)
                    .put(NativeConfig.purchaseTokenValue(), token)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        purchases.put(token, purchase);
        Intent screen = new Intent(Intent.ACTION_VIEW).setPackage(NativeConfig.vending());
        bundle.putInt(NativeConfig.responseCode(), OK);
        bundle.putParcelable(NativeConfig.buyIntent(), PendingIntent.getActivity(context,
                purchases.size(), screen, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String token) {
        PendingPurchase purchase = purchases.get(token);
        if (purchase == null || !purchase.paid || purchase.consumed) {
            return ITEM_NOT_OWNED;
        }
        purchase.consumed = true;
        return OK;
    }

    /** The purchase started last, whose screen is on top; null before any. */
    private PendingPurchase last() {
        PendingPurchase last = null;
        for (PendingPurchase purchase : purchases.values()) {
            last = purchase;
        }
        return last;
    }

    /** A test's own call: the purchase started last is paid. */
    public synchronized void markPaid() {
        last().paid = true;
    }

    /** The result code that the last purchase screen finishes with. */
    public synchronized int resultCode() {
        PendingPurchase purchase = last();
        return purchase != null && purchase.paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }

    /** The result data that the last purchase screen finishes with. */
    public synchronized Intent resultData() throws Exception {
        PendingPurchase purchase = last();
        if (purchase == null || !purchase.paid) {
            return new Intent().putExtra(NativeConfig.responseCode(), USER_CANCELED);
        }
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(purchase.json.getBytes(StandardCharsets.UTF_8));
        return new Intent()
                .putExtra(NativeConfig.responseCode(), OK)
                .putExtra(NativeConfig.inAppPurchaseData(), purchase.json)
                .putExtra(NativeConfig.inAppDataSignature(),
                        Base64.getEncoder().encodeToString(signer.sign()));
    }
}
