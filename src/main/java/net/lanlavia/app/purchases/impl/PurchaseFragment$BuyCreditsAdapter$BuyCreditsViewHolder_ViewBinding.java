/*
 * Binds the buy-credits row views into a BuyCreditsViewHolder's fields and clears them again. The
 * constructor looks up the button and the count label by id through ButterKnife's required-view
 * lookup, which throws if a view is missing or has the wrong type. unbind nulls both fields and
 * drops the target, so a second unbind call throws IllegalStateException.
 */
package net.lanlavia.app.purchases.impl;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class PurchaseFragment$BuyCreditsAdapter$BuyCreditsViewHolder_ViewBinding implements Unbinder {
    private PurchaseFragment.BuyCreditsAdapter.BuyCreditsViewHolder target;

    public PurchaseFragment$BuyCreditsAdapter$BuyCreditsViewHolder_ViewBinding(PurchaseFragment.BuyCreditsAdapter.BuyCreditsViewHolder target, View view) {
        this.target = target;

        target.mBuyButton = Utils.findRequiredViewAsType(view, R.id.buy_credits_button, "field 'mBuyButton'", Button.class);
        target.mCreditsCount = Utils.findRequiredViewAsType(view, R.id.buy_credits_count, "field 'mCreditsCount'", TextView.class);
    }

    @Override
    public void unbind() {
        PurchaseFragment.BuyCreditsAdapter.BuyCreditsViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBuyButton = null;
        target.mCreditsCount = null;
    }
}
