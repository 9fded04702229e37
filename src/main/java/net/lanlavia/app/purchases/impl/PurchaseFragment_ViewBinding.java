/*
 * Wires the views of a PurchaseFragment through ButterKnife. The constructor looks up six required
 * views under the given root view. It stores each one, cast to its widget type, in the fragment's
 * matching field. unbind later clears those fields again. The binding holds the fragment only
 * between those two calls, and unbind can succeed only once.
 */
package net.lanlavia.app.purchases.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class PurchaseFragment_ViewBinding implements Unbinder {

    private PurchaseFragment target;

    public PurchaseFragment_ViewBinding(PurchaseFragment target, View source) {

        this.target = target;

        // Each lookup throws an exception naming the quoted field if the id is absent from source
        // or the view is not of the stated class, so the layout must contain all six ids.
        target.mRefreshView = Utils.findRequiredViewAsType(
                source, R.id.recycler_refresh, "field 'mRefreshView'", SwipeRefreshLayout.class
                                   );
        target.mRecyclerListView = Utils.findRequiredViewAsType(
                source, R.id.purchase_recycler, "field 'mRecyclerListView'", RecyclerView.class
                                        );
        target.mCurrentCredits = Utils.findRequiredViewAsType(
                source, R.id.purchase_credits, "field 'mCurrentCredits'", TextView.class
                                      );
        target.mCoupon = Utils.findRequiredViewAsType(
                source, R.id.purchase_coupon, "field 'mCoupon'", EditText.class
                              );
        target.mAvailableLabel = Utils.findRequiredViewAsType(
                source, R.id.purchase_credits_available, "field 'mAvailableLabel'", TextView.class
                                      );
        target.mClose = Utils.findRequiredViewAsType(
                source, R.id.purchase_close, "field 'mClose'", ImageView.class
                             );
    }

    @Override
    public void unbind() {

        // Copying and nulling the stored target before clearing fields makes a second unbind hit
        // the null check and throw, instead of clearing the fields again.
        PurchaseFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRefreshView = null;
        target.mRecyclerListView = null;
        target.mCurrentCredits = null;
        target.mCoupon = null;
        target.mAvailableLabel = null;
        target.mClose = null;
    }
}
