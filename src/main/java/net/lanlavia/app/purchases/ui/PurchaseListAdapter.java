/*
 * Shows a balance screen as a RecyclerView list. Row 0 is a balance card with three pack buttons,
 * row 1 is a history title, and each row from 2 on holds one history entry of the current
 * BalanceData. Row position alone chooses the view type, and a history row reads its entry at its
 * position minus 2. Pack taps and history-row taps go out through the two listener interfaces, and
 * a tap is ignored while its listener is null.
 */
package net.lanlavia.app.purchases.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.lanlavia.app.R;
import net.lanlavia.app.data.b.BillingHelper;
import net.lanlavia.app.data.model.BalanceData;
import net.lanlavia.app.data.model.HistoryData;
import net.lanlavia.app.data.model.HistoryDetailData;
import net.lanlavia.app.utils.FormatUtils;

public class PurchaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The three type constants double as fixed positions for the first two rows, which
     * getItemViewType relies on.
     */
    private static final int ITEM_HEADER = 0;
    private static final int HEADER_TYPE_CALL_FLOW = 1;
    private static final int LIST_TYPE_CALL_FLOW = 2;
    private SimpleDateFormat dateFormat;
    private int thumbSize;
    private Calendar calendar;
    private Context context;
    private BalanceData balance;
    private HistoryClickListener historyClickListener;
    private PackSelectListener packSelectListener;

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // With no balance or no history list only the balance card is counted; a history of 3
        // entries gives 3 + 2 = 5 rows.
        ArrayList<HistoryData> history = balance != null ? balance.getHistory() : null;
        // Balance header and history sub header come before the history entries
        return balance != null && history != null ? history.size() + 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 maps to ITEM_HEADER and 1 to HEADER_TYPE_CALL_FLOW; every later position, for
        // example 5, is a history row.
        if (position == ITEM_HEADER) {
            return ITEM_HEADER;

        } else if (position == HEADER_TYPE_CALL_FLOW) {
            return HEADER_TYPE_CALL_FLOW;

        } else {

            return LIST_TYPE_CALL_FLOW;
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_balance_amount) TextView mBalanceText;

        HeaderHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.card_small_pack, R.id.card_medium_pack, R.id.card_big_pack})
        public void onClick(View clicked) {

            // packId stays null for any view id outside the three cases, and that null is still
            // passed to the listener.
            String packId = null;

            switch (clicked.getId()) {

                case R.id.card_small_pack:
                    packId = BillingHelper.SKU_SMALL_PACK;
                    break;

                case R.id.card_medium_pack:
                    packId = BillingHelper.SKU_MEDIUM_PACK;
                    break;

                case R.id.card_big_pack:
                    packId = BillingHelper.SKU_BIG_PACK;
                    break;
            }

            if (packSelectListener != null) {
                packSelectListener.onPackSelected(packId);
            }
        }
    }

    class SubHeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_header_text) TextView mHeaderText;

        SubHeaderHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.card_title) TextView mPurchaseName;
        @BindView(R.id.card_duration) TextView mPrice;
        @BindView(R.id.card_date) TextView mDate;
        @BindView(R.id.card_wait) TextView mPurchaseDesc;
        @BindView(R.id.card_thumb) ImageView mPurchaseThumb;

        ViewHolder(View holder) {
            super(holder);
            ButterKnife.bind(this, holder);
            // The whole row takes taps; onBindViewHolder disables rows whose entry type is not 0.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View clicked) {

            if (historyClickListener != null) {

                // The history index is the adapter position minus the two header rows, so a tap at
                // position 4 opens history entry 2.
                HistoryData viewing =
                        balance.getHistory().get(getAdapterPosition() - 2);
                historyClickListener.onHistoryClick(clicked, viewing);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == HEADER_TYPE_CALL_FLOW) {

            SubHeaderHolder subHeaderHolder = (SubHeaderHolder) holder;
            // The title row is hidden when the history is empty, leaving only the balance card on
            // screen.
            subHeaderHolder.itemView.setVisibility(
                    balance.getHistory().isEmpty() ? View.GONE : View.VISIBLE);
            subHeaderHolder.mHeaderText.setText(R.string.purchase_history_title);

        } else if (holder.getItemViewType() == ITEM_HEADER) {

            HeaderHolder headerHolder = (HeaderHolder) holder;
            String formattedAmt = FormatUtils.formatBalance(balance.getBalance());
            headerHolder.mBalanceText.setText(formattedAmt);

        } else {

            ViewHolder item = (ViewHolder) holder;
            // Position 2 binds history entry 0, position 3 entry 1, and so on.
            HistoryData data = balance.getHistory().get(position - 2);

            // Type 0 entries show event details, others the purchase description
            int type = data.getType();

            HistoryDetailData detailData = data.getDetails();

            // Only type 0 rows stay enabled, which governs the click listener set in ViewHolder.
            holder.itemView.setEnabled(type == 0);

            String header = type == 0 ?
                    detailData.getEventName() :
                    context.getString(R.string.purchase_description);
            item.mPurchaseName.setText(header);

            String desc = type == 0 ?
                    detailData.getEventDescription() : "";
            item.mPurchaseDesc.setVisibility(type == 0 ?
                                                     View.VISIBLE : View.GONE);
            item.mPurchaseDesc.setText(desc);

            // created is in seconds; multiplying by 1000L in long arithmetic gives milliseconds
            // without int overflow, so 1500 becomes 1500000. The one shared Calendar is reused for
            // every row.
            calendar.setTimeInMillis(data.getCreated() * 1000L);
            item.mDate.setText(dateFormat.format(calendar.getTime()));

            // Type 0 rows get the purchase_minus prefix and others purchase_plus, so a price of 20
            // shows as that prefix text followed by 20.
            String valueMod = context.getString(type == 0 ?
                                                        R.string.purchase_minus : R.string.purchase_plus);
            item.mPrice.setText(String.format("%s%s", valueMod, data.getPrice()));


            // The image is requested for every row type, resized to a thumbSize square and
            // centre-cropped, and then hidden on rows whose type is not 0.
            Picasso.with(context).load(
                    Uri.parse(detailData.getEventImage())).resize(thumbSize, thumbSize).centerCrop().into(item.mPurchaseThumb);
            item.mPurchaseThumb.setVisibility(type == 0 ?
                                                      View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view type picks the layout: purchase_sub_header for the title row, balance_view_item
        // for the balance card, and history_list_item for any other type.
        if (viewType == HEADER_TYPE_CALL_FLOW) {

            View headerType = LayoutInflater.from(context).
                    inflate(R.layout.purchase_sub_header, parent, false);
            return new SubHeaderHolder(headerType);

        } else if (viewType == ITEM_HEADER) {

            View headerType = LayoutInflater.from(context).
                    inflate(R.layout.balance_view_item, parent, false);
            return new HeaderHolder(headerType);

        } else {

            View listType = LayoutInflater.from(context).
                    inflate(R.layout.history_list_item, parent, false);
            return new ViewHolder(listType);
        }
    }

    /**
     * Receives the tapped row view and its history entry; it is called only while a listener is
     * set.
     */
    public interface HistoryClickListener {
        void onHistoryClick(View clicked, HistoryData viewing);
    }

    /**
     * Receives the SKU of the tapped pack card, or null when the tapped id matched none of the
     * three cards.
     */
    public interface PackSelectListener {
        void onPackSelected(String packId);
    }
}
