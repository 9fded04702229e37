/*
 * Parses the purchase data JSON once in the constructor, which throws JSONException when the data
 * is not a JSON object, and keeps the raw string and signature alongside the fields read from it.
 * Only the balance changes later: BillingHelper sets it after the server has accepted the
 * purchase.
 */
package net.lanlavia.app.data.billing;

import org.json.JSONException;
import org.json.JSONObject;

import net.lanlavia.app.data.model.BalanceData;
import net.lanlavia.app.utils.NativeConfig;

/**
 * One in-app purchase as the billing service reports it: its purchase data JSON and signature, and
 * the balance that the server answered when it checked them.
 */
public class Purchase {

    private final String originalJson;
    private final String signature;
    private final String productId;
    private final String developerPayload;
    private final String token;
    private BalanceData balanceData;

    public Purchase(String purchaseData, String signature) throws JSONException {
        JSONObject json = new JSONObject(purchaseData);
        this.originalJson = purchaseData;
        this.signature = signature;
        // optString answers "" for an absent key, so these fields are not null.
        this.productId = json.optString(NativeConfig.purchaseProductId());
        this.developerPayload = json.optString(NativeConfig.purchaseDevPayload());
        // The token is read under the first key, falling back to the second; with neither present
        // it is "".
        this.token = json.optString(NativeConfig.purchaseTokenName(),
                json.optString(NativeConfig.purchaseTokenValue()));
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public BalanceData getBalanceData() {
        return balanceData;
    }

    public void setBalanceData(BalanceData balanceData) {
        this.balanceData = balanceData;
    }
}
