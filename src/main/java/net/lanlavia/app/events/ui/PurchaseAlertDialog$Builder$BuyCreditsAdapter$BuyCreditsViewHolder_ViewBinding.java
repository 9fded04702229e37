/*
 * Butter Knife binding for a credit pack row in the purchase dialog: the constructor stores the
 * buy_credits_button Button and the buy_credits_count TextView from the source view in the holder,
 * and unbind() sets both to null. target doubles as the bound flag, so a second unbind() throws
 * IllegalStateException.
 */
package net.lanlavia.app.events.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class PurchaseAlertDialog$Builder$BuyCreditsAdapter$BuyCreditsViewHolder_ViewBinding implements Unbinder {
  private PurchaseAlertDialog.Builder.BuyCreditsAdapter.BuyCreditsViewHolder target;

  public PurchaseAlertDialog$Builder$BuyCreditsAdapter$BuyCreditsViewHolder_ViewBinding(PurchaseAlertDialog.Builder.BuyCreditsAdapter.BuyCreditsViewHolder target,
      View source) {
    this.target = target;

    // Throws if either id is missing from the inflated row or has another view class.
    target.mBuyButton = Utils.findRequiredViewAsType(source, R.id.buy_credits_button, "field 'mBuyButton'", Button.class);
    target.mCreditsCount = Utils.findRequiredViewAsType(source, R.id.buy_credits_count, "field 'mCreditsCount'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseAlertDialog.Builder.BuyCreditsAdapter.BuyCreditsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBuyButton = null;
    target.mCreditsCount = null;
  }
}
