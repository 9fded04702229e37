/*
 * Actions the purchase screen asks of its presenter: loading purchases, buying a product, applying
 * a coupon, handling billing activity results, opening event details and releasing resources.
 */
package net.lanlavia.app.purchases;

import android.app.Activity;
import android.content.Intent;

public interface PurchasePresenter {
    void applyCoupon(String coupon);

    void handleActivityResult(int requestCode, int resultCode, Intent purchaseData);

    void loadPurchases();

    void openEventDetails(int eventId);

    void purchaseItem(Activity activity, String productId, int requestId);

    void release();
}
