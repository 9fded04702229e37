/*
 * Binds a PurchaseListAdapter.HeaderHolder through ButterKnife. The balance text view is stored in
 * the holder. Each of the three pack cards gets a debouncing click listener that forwards to the
 * holder's onClick, which turns the card id into a pack SKU. The card views are kept in fields so
 * that unbind can detach their listeners.
 */
package net.lanlavia.app.purchases.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class PurchaseListAdapter$HeaderHolder_ViewBinding implements Unbinder {

    private PurchaseListAdapter.HeaderHolder target;
    private View smallPackView;
    private View mediumPackView;
    private View bigPackView;

    public PurchaseListAdapter$HeaderHolder_ViewBinding(
            final PurchaseListAdapter.HeaderHolder target, View source) {

        this.target = target;

        target.mBalanceText = Utils.findRequiredViewAsType(
                source, R.id.card_balance_amount, "field 'mBalanceText'", TextView.class
                                   );

        // The quoted text names the bound method in the exception thrown when the card id is
        // missing from source.
        smallPackView = Utils.findRequiredView(source, R.id.card_small_pack, "method 'onClick'");
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has
        // moved on, so a rapid double tap forwards a single click.
        smallPackView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        mediumPackView = Utils.findRequiredView(source, R.id.card_medium_pack, "method 'onClick'");
        mediumPackView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        bigPackView = Utils.findRequiredView(source, R.id.card_big_pack, "method 'onClick'");
        bigPackView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {

        PurchaseListAdapter.HeaderHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Each listener is removed before its view reference is dropped, so the cards no longer
        // call into a released holder.
        target.mBalanceText = null;
        smallPackView.setOnClickListener(null);
        smallPackView = null;
        mediumPackView.setOnClickListener(null);
        mediumPackView = null;
        bigPackView.setOnClickListener(null);
        bigPackView = null;
    }
}
