/*
 * Binds the single header text view of a PurchaseListAdapter.SubHeaderHolder on construction and
 * clears it in unbind. A missing card_header_text id makes the constructor throw, and a repeated
 * unbind throws too.
 */
package net.lanlavia.app.purchases.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class PurchaseListAdapter$SubHeaderHolder_ViewBinding implements Unbinder {

    private PurchaseListAdapter.SubHeaderHolder target;

    public PurchaseListAdapter$SubHeaderHolder_ViewBinding(
            final PurchaseListAdapter.SubHeaderHolder target, View source) {

        this.target = target;

        target.mHeaderText = Utils.findRequiredViewAsType(
                source, R.id.card_header_text, "field 'mHeaderText'", TextView.class
                                  );
    }

    @Override
    public void unbind() {

        // The target is nulled before its field, so this binding can be released only once.
        PurchaseListAdapter.SubHeaderHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mHeaderText = null;
    }
}
