/*
 * Builds the dialog for buying event credits. The caller sets the activity, event and purchase
 * handler on Builder. build() then inflates alert_dialog_purchase, shows the event name and
 * thumbnail, wires cancel to dismiss the dialog and fills a RecyclerView with three credit packs
 * through BuyCreditsAdapter. Tapping a pack's buy button passes the SKU held in the button's tag
 * to the purchase handler. build() returns the dialog without showing it.
 */
package net.lanlavia.app.events.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.R;
import net.lanlavia.app.data.b.BillingHelper;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.events.EventsPresenter;
import net.lanlavia.app.utils.ui.TypefaceHelper;

public final class PurchaseAlertDialog {

    public static final class Builder {

        /**
         * Null until build() assigns it at the end; the cancel button can only call dismissDialog
         * after that.
         */
        private AlertDialog dialog;

        private Activity activity;

        /**
         * Read through the adapter only when a buy button is tapped, not during build().
         */
        private EventsPresenter purchaseHandler;

        private EventData event;

        public Builder(){
            super();
        }

        public Builder setActivity(Activity activity){
            this.activity = activity;
            return this;
        }

        public Builder setEvent(EventData event){
            this.event = event;
            return this;
        }

        public Builder setPurchaseHandler(EventsPresenter handler){
            this.purchaseHandler = handler;
            return this;
        }

        /**
         * Has the View.OnClickListener signature so it can serve as a method reference; the
         * clicked view is ignored.
         */
        private void dismissDialog(View v){
            dialog.dismiss();
        }

        /**
         * activity and event must be set before this call, because both are dereferenced here.
         */
        public AlertDialog build(){

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent because the AlertDialog hosts it through setView, so root
            // layout params from the XML are not applied.
            View view = inflater.inflate(R.layout.alert_dialog_purchase, null);
            SpannableString eventName = new SpannableString(event.getName());

            Resources resources = activity.getResources();
            int textSize = resources.getDimensionPixelSize(R.dimen.medium_text_size);
            // The span covers the whole name, for example 0 to 12 for a 12-character name.
            // INCLUSIVE_INCLUSIVE also applies the size to text later inserted at either end.
            eventName.setSpan(new AbsoluteSizeSpan(textSize), 0, eventName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            TextView nameTextView = ButterKnife.findById(view, R.id.purchase_dialog_name);
            nameTextView.setText(eventName);
            TypefaceHelper.setTypeface(nameTextView, "fonts/geomanist-regular-webfont.ttf", activity);


            Button cancel = ButterKnife.findById(view, R.id.purchase_dialog_cancel);
            TypefaceHelper.setTypeface(cancel, "fonts/geomanist-regular-webfont.ttf", Typeface.ITALIC, activity);
            cancel.setOnClickListener(this::dismissDialog);

            ImageView image = ButterKnife.findById(view, R.id.purchase_dialog_image);
            Picasso.with(activity)
                    .load(Uri.parse(event.getThumbnail()))
                    .fit()
                    .centerCrop()
                    .into(image);

            // The credit packs: the counts of R.array.price_keys with the prices price_1..price_3.
            BuyCreditsAdapter packs = new BuyCreditsAdapter();
            // The adapter reads activity and purchaseHandler back through this reference when rows
            // are bound and when buy buttons are clicked.
            packs.builder = this;
            packs.creditPacks = new ArrayList<>();
            // price_keys needs at least three entries; counts[i] pairs with prices[i] by index,
            // and any entries past the third are ignored.
            int[] counts = resources.getIntArray(R.array.price_keys);
            int[] prices = {R.string.price_1, R.string.price_2, R.string.price_3};
            for (int i = 0; i < prices.length; i++) {
                CreditPack pack = new CreditPack();
                pack.count = counts[i];
                TypedValue price = new TypedValue();
                // resolveRefs true follows resource references; getFloat gives the price only when
                // the resource is a float value.
                resources.getValue(prices[i], price, true);
                pack.price = price.getFloat();
                packs.creditPacks.add(pack);
            }
            RecyclerView packList = ButterKnife.findById(view, R.id.purchase_dialog_packs);
            packList.setLayoutManager(new LinearLayoutManager(activity));
            packList.setAdapter(packs);

            // Kept in the field so dismissDialog can close it; the caller still has to call
            // show().
            dialog = new AlertDialog.Builder(activity)
                    .setView(view)
                    .create();

            return dialog;
        }

        /**
         * One dialog row: a number of credits and the price shown on its button.
         */
        private class CreditPack{
            private int count;
            private float price;

            public int getCount() {
                return count;
            }

            public float getPrice() {
                return price;
            }
        }

        class BuyCreditsAdapter extends RecyclerView.Adapter<BuyCreditsAdapter.BuyCreditsViewHolder>{

            Builder builder;
            private List<CreditPack> creditPacks;

            /**
             * The SKU comes from the tag set in onBindViewHolder; it goes to buyCredits together
             * with the builder's activity and the literal 10003.
             */
            private void onBuyClicked(View view){
                builder.purchaseHandler.buyCredits(builder.activity, (String) view.getTag(), 10003);
            }

            class BuyCreditsViewHolder extends RecyclerView.ViewHolder {

                @BindView(R.id.buy_credits_button)
                Button mBuyButton;

                @BindView(R.id.buy_credits_count)
                TextView mCreditsCount;

                public BuyCreditsViewHolder(View itemView) {
                    super(itemView);
                    ButterKnife.bind(this, itemView);
                }
            }

            @Override
            public BuyCreditsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_buy_credits_item, parent, false);
                return new BuyCreditsViewHolder(v);
            }

            @Override
            public void onBindViewHolder(BuyCreditsViewHolder holder, int position) {
                CreditPack pack = creditPacks.get(position);

                // A price of 4.99, for example, shows as "$4.99".
                holder.mBuyButton.setText(String.format("$%.2f", pack.getPrice()));
                TypefaceHelper.setTypeface(holder.mBuyButton, "fonts/geomanist-regular-webfont.ttf", Typeface.ITALIC, builder.activity);

                // A count of 5 gives "5 " followed by the card_credits string.
                holder.mCreditsCount.setText(String.format("%d %s", pack.getCount(), builder.activity.getString(R.string.card_credits)));
                TypefaceHelper.setTypeface(holder.mCreditsCount, "fonts/geomanist-regular-webfont.ttf", builder.activity);

                String id = null;

                // Only counts 3, 5 and 10 map to a SKU; any other count leaves the tag null, and a
                // tap passes that null on.
                switch (pack.getCount()){
                    case 3:
                        id = BillingHelper.SKU_SMALL_PACK;
                        break;
                    case 5:
                        id = BillingHelper.SKU_MEDIUM_PACK;
                        break;
                    case 10:
                        id = BillingHelper.SKU_BIG_PACK;
                        break;
                }

                holder.mBuyButton.setTag(id);
                holder.mBuyButton.setOnClickListener(this::onBuyClicked);

                // With three packs only position 2 hides its separator, so no line follows the
                // last row.
                if (position == creditPacks.size() - 1){
                    ButterKnife.findById(holder.itemView, R.id.separator).setVisibility(View.GONE);
                }
            }

            @Override
            public int getItemCount() {
                // Fixed at three, matching the three entries build() always puts in creditPacks.
                return 3;
            }
        }


    }
}
