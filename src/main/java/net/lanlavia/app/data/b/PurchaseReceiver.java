/*
 * Forwards every received broadcast to a PurchaseListener callback without reading the intent.
 * PURCHASE_EVENT_ACTION supplies the action name from NativeConfig.
 */
package net.lanlavia.app.data.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.lanlavia.app.utils.NativeConfig;

public class PurchaseReceiver extends BroadcastReceiver {
    public static final String PURCHASE_EVENT_ACTION = NativeConfig.purchaseEventAction();

    private PurchaseListener listener;

    public PurchaseReceiver(PurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null listener, a broadcast does nothing.
        if (listener != null) {
            listener.onPurchase();
        }
    }

    public interface PurchaseListener {
        void onPurchase();
    }
}
