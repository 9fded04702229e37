/*
 * Binds the five views of a history row in PurchaseListAdapter.ViewHolder and clears them in
 * unbind. Each lookup throws if its id is missing from the row layout or holds another widget
 * type.
 */
package net.lanlavia.app.purchases.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class PurchaseListAdapter$ViewHolder_ViewBinding implements Unbinder {

    private PurchaseListAdapter.ViewHolder target;

    public PurchaseListAdapter$ViewHolder_ViewBinding(
            final PurchaseListAdapter.ViewHolder target, View source) {

        this.target = target;

        target.mPurchaseName = Utils.findRequiredViewAsType(
                source, R.id.card_title, "field 'mPurchaseName'", TextView.class
                                    );
        // Field names and ids differ here: mPrice is looked up under card_duration and
        // mPurchaseDesc under card_wait, so renaming either layout id means changing this lookup
        // too.
        target.mPrice = Utils.findRequiredViewAsType(
                source, R.id.card_duration, "field 'mPrice'", TextView.class
                             );
        target.mDate = Utils.findRequiredViewAsType(
                source, R.id.card_date, "field 'mDate'", TextView.class
                            );
        target.mPurchaseDesc = Utils.findRequiredViewAsType(
                source, R.id.card_wait, "field 'mPurchaseDesc'", TextView.class
                                    );
        target.mPurchaseThumb = Utils.findRequiredViewAsType(
                source, R.id.card_thumb, "field 'mPurchaseThumb'", ImageView.class
                                     );
    }

    @Override
    public void unbind() {

        // Nulling the target first turns a repeated unbind into an IllegalStateException rather
        // than a second clear.
        PurchaseListAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPurchaseName = null;
        target.mPrice = null;
        target.mDate = null;
        target.mPurchaseDesc = null;
        target.mPurchaseThumb = null;
    }
}
