/*
 * A dialog fragment that shows the credit balance and three credit packs to buy, takes coupon
 * codes, and forwards user actions to a PurchasePresenterImpl created in onAttach. onCreateView
 * binds the views, installs the buy-credits adapter, creates the Handler and starts loadPurchases.
 * The presenter answers through the PurchaseView methods to show loading, balance, errors, login
 * or stream details. Error snackbars and hiding the refresh spinner are posted on the Handler with
 * a one-second delay. onDestroyView removes those callbacks, dismisses the dialogs and unbinds
 * views, and the presenter is released on cancel, dismiss and detach.
 */
package net.lanlavia.app.purchases.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.R;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.b.BillingHelper;
import net.lanlavia.app.data.model.BalanceData;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.data.model.HistoryData;
import net.lanlavia.app.details.impl.StreamDetailsActivity;
import net.lanlavia.app.purchases.PurchasePresenter;
import net.lanlavia.app.purchases.PurchaseView;
import net.lanlavia.app.purchases.ui.PurchaseListAdapter;
import net.lanlavia.app.signin.impl.LoginActivity;
import net.lanlavia.app.utils.ui.SnackBarHelper;
import net.lanlavia.app.utils.ui.TypefaceHelper;

/**
 * Purchase list dialog
 */
public class PurchaseFragment extends DialogFragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
        SwipeRefreshLayout.OnRefreshListener, TextView.OnEditorActionListener, PurchaseView,
        PurchaseListAdapter.HistoryClickListener {

    @BindView(R.id.purchase_credits_available)
    TextView mAvailableLabel;
    @BindView(R.id.purchase_credits)
    TextView mCurrentCredits;
    @BindView(R.id.purchase_recycler)
    RecyclerView mRecyclerListView;
    @BindView(R.id.recycler_refresh)
    SwipeRefreshLayout mRefreshView;
    @BindView(R.id.purchase_close)
    ImageView mClose;
    @BindView(R.id.purchase_coupon)
    EditText mCoupon;

    /**
     * Kept as fields so onDestroyView can remove exactly these pending callbacks from the handler.
     */
    private SnackbarRunnable balanceErrorTask = new SnackbarRunnable("Unable to update balance...");
    private SnackbarRunnable connectionErrorTask = new SnackbarRunnable("Internet connection in not available...");
    private Runnable hideRefreshTask = () -> mRefreshView.setRefreshing(false);
    /**
     * Created in onCreateView and set to null in onDestroyView; showBalanceError,
     * showConnectionError and hideRefreshing use it, so they are expected only while the view
     * exists.
     */
    private Handler handler;
    /**
     * Created in onAttach and released and set to null in onDetach.
     */
    private PurchasePresenter presenter;
    /**
     * View to hold {@link Snackbar}
     */
    private View rootView;
    private ProgressDialog progressDialog;
    /**
     * Created by whichever SnackbarRunnable runs first and reused afterwards, so it keeps that
     * first runnable's message.
     */
    private Snackbar snackbar;
    private Unbinder unbinder;

    private void closeDialog(View view) {
        // Dismissing the fragment's dialog reaches onDismiss, which releases the presenter.
        dismiss();
    }

    private ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            // The progress dialog is built on a context themed with AppTheme_NoActionBar instead
            // of the plain fragment context.
            Context themedContext = new ContextThemeWrapper(getContext(), R.style.AppTheme_NoActionBar);
            progressDialog = new ProgressDialog(themedContext);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // The fragment also listens to this dialog, so cancelling it releases the presenter
            // through onCancel.
            progressDialog.setOnCancelListener(this);
            progressDialog.setOnDismissListener(this);
        }
        return progressDialog;
    }

    private void openEventDetails(int eventId) {
        presenter.openEventDetails(eventId);
    }

    @Override
    public void hideProgressDialog() {
        // hide keeps the instance for reuse by getProgressDialog; the field is only set once
        // showOpeningDetails has created it.
        progressDialog.hide();
    }

    @Override
    public void hideRefreshing() {
        // The spinner stays visible for one more second before hideRefreshTask clears it.
        handler.postDelayed(hideRefreshTask, 1000L);
    }

    @Override
    public void navigateToLogin() {
        // LoginActivity is started, then the host activity is finished if the fragment is still
        // attached, so it is not left behind the login screen.
        startActivity(new Intent(getContext(), LoginActivity.class));
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent purchaseData) {
        // Billing results arrive here and are passed on unchanged, so the presenter can match the
        // 10003 request code used in onBuyClicked.
        presenter.handleActivityResult(requestCode, resultCode, purchaseData);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application object must implement AppDataComponent; otherwise this cast throws
        // ClassCastException.
        presenter = new PurchasePresenterImpl(this,
                (AppDataComponent) context.getApplicationContext());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        presenter.release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_purchases, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // The recycler is filled with the three credit packs from BuyCreditsAdapter.
        mRecyclerListView.setAdapter(new BuyCreditsAdapter());
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRecyclerListView.setLayoutManager(llm);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setColorSchemeResources(R.color.accent);
        /*
         * Use {@link Handler} instance for scheduling messages/runnables to be executed
         * as some point in the future and enqueue runnables/messages to be executed on
         * the message queue's thread.
         */
        handler = new Handler();

        TypefaceHelper.setTypeface(mAvailableLabel, "fonts/geomanist-regular-webfont.ttf", getContext());
        TypefaceHelper.setTypeface(mCurrentCredits, "fonts/geomanist-regular-webfont.ttf", getContext());
        TypefaceHelper.setTypeface(mCoupon, "fonts/geomanist-regular-webfont.ttf", getContext());

        mClose.setOnClickListener(view -> closeDialog(view));

        mCoupon.setOnEditorActionListener(this);

        // The first load starts as soon as the view is built; pull-to-refresh repeats it through
        // onRefresh.
        presenter.loadPurchases();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pending runnables are removed before unbind, because hideRefreshTask and the snackbar
        // runnables use views and fields that teardown clears.
        if (handler != null) {
            handler.removeCallbacks(hideRefreshTask);
            handler.removeCallbacks(balanceErrorTask);
            handler.removeCallbacks(connectionErrorTask);
            handler = null;
        }

        if (progressDialog != null) {
            // Listeners are removed before dismiss, so tearing down the progress dialog does not
            // call onDismiss or onCancel and release the presenter from here.
            progressDialog.setOnCancelListener(null);
            progressDialog.setOnDismissListener(null);
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }

        unbinder.unbind();

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check makes a repeated detach harmless after the presenter has been released.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // onDismiss is also reached when the progress dialog is dismissed; only the fragment's own
        // dialog goes to super, which removes the fragment, while the presenter is released in
        // either case.
        if (dialog == getDialog()) {
            super.onDismiss(dialog);
        }
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onHistoryClick(View view, HistoryData historyData) {
        // Only clicks on the history card open event details; clicks on any other view are
        // ignored.
        switch (view.getId()) {
            case R.id.card_view_history:
                openEventDetails(historyData.getDetails().getEventId());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The coupon is sent only on the IME Done action from the coupon field; returning false
        // leaves the event unconsumed so the default editor handling still runs.
        if (v.getId() == mCoupon.getId() && actionId == EditorInfo.IME_ACTION_DONE) {
            presenter.applyCoupon(mCoupon.getText().toString());
        }
        return false;
    }

    @Override
    public void onRefresh() {
        presenter.loadPurchases();
    }

    @Override
    public void openStreamDetails(EventData eventData) {
        Intent intent = new Intent(getContext(), StreamDetailsActivity.class);
        // The event travels as the "event_data" extra, and the first card_thumb view found under
        // rootView is shared as "cardImage" for the transition.
        intent.putExtra("event_data", eventData);

        // Create shared element animation.
        Pair<View, String> pair = Pair.create(ButterKnife.findById(rootView, R.id.card_thumb), "cardImage");
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair);
        ActivityCompat.startActivity(getContext(), intent, options.toBundle());
    }

    @Override
    public void showBalance(BalanceData balanceData) {
        // Just update the balance...
        if (balanceData.getBalance() > -1f) {
            mCurrentCredits.setText(Float.toString(balanceData.getBalance()));
        }
    }


    /**
     * Informs user that it was unable to update balance.
     */
    @Override
    public void showBalanceError() {
        // The snackbar appears one second later, unless onDestroyView removes the callback first.
        handler.postDelayed(balanceErrorTask, 1000L);
    }

    @Override
    public void showConnectionError() {
        handler.postDelayed(connectionErrorTask, 1000L);
    }

    @Override
    public void showLoading() {
        // The spinner is turned off later through hideRefreshing.
        mRefreshView.setRefreshing(true);
    }

    @Override
    public void showOpeningDetails() {
        // Both calls return the same lazily created dialog.
        getProgressDialog().setMessage("Opening details...");
        getProgressDialog().show();
    }

    /**
     * One credit pack: the number of credits and its price.
     */
    private class PriceOption {
        private float price;
        private int credits;

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public int getCredits() {
            return credits;
        }

        public void setCredits(int credits) {
            this.credits = credits;
        }
    }

    /**
     * Card adapter.
     */
    class BuyCreditsAdapter extends RecyclerView.Adapter<BuyCreditsAdapter.BuyCreditsViewHolder> {
        private List<PriceOption> priceOptions;

        /**
         * Prices come from three resources read through TypedValue.getFloat, so they must be
         * stored as float values; credits come from indices 0 to 2 of price_keys, which needs at
         * least three entries. Built in onCreateView, so getResources is available.
         */
        public BuyCreditsAdapter() {
            TypedValue tvFirst = new TypedValue();
            getResources().getValue(R.string.price_1, tvFirst, true);
            TypedValue tvSecond = new TypedValue();
            getResources().getValue(R.string.price_2, tvSecond, true);
            TypedValue tvThird = new TypedValue();
            getResources().getValue(R.string.price_3, tvThird, true);

            Pair<Integer, Float>[] prices = new Pair[]{
                    new Pair(
                            getResources().getIntArray(R.array.price_keys)[0],
                            tvFirst.getFloat()),
                    new Pair(
                            getResources().getIntArray(R.array.price_keys)[1],
                            tvSecond.getFloat()),
                    new Pair(
                            getResources().getIntArray(R.array.price_keys)[2],
                            tvThird.getFloat())
            };

            priceOptions = new ArrayList<>();
            for (int i = 0; i < prices.length; i++) {
                PriceOption option = new PriceOption();
                option.setCredits(prices[i].first);
                option.setPrice(prices[i].second);
                priceOptions.add(option);
            }
        }

        private void onBuyClicked(View v) {
            // The tag holds the SKU set in onBindViewHolder and may be null for an unmapped credit
            // count.
            String productId = (String) v.getTag();
            presenter.purchaseItem(getActivity(), productId, 10003);
        }

        @Override
        public BuyCreditsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_buy_credits_item, parent, false);
            return new BuyCreditsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BuyCreditsViewHolder holder, int position) {
            PriceOption option = priceOptions.get(position);

            // Uses the default locale, so for example 1.99f shows as "$1.99", or "$1,99" in
            // locales that use a comma.
            holder.mBuyButton.setText(String.format("$%.2f", option.getPrice()));
            TypefaceHelper.setTypeface(holder.mBuyButton, "fonts/geomanist-regular-webfont.ttf",
                    2, getContext());

            // For example, 5 credits shows "5 " followed by the card_credits string.
            holder.mCreditsCount.setText(String.format("%d %s", option.getCredits(), getString(R.string.card_credits)));
            TypefaceHelper.setTypeface(holder.mCreditsCount, "fonts/geomanist-regular-webfont.ttf", getContext());

            // Sync up with purchases.
            String productId = null;
            // Only 3, 5 and 10 credits map to a SKU; any other count leaves the tag null.
            switch (option.getCredits()){
                case 3:
                    productId = BillingHelper.SKU_SMALL_PACK;
                    break;
                case 5:
                    productId = BillingHelper.SKU_MEDIUM_PACK;
                    break;
                case 10:
                    productId = BillingHelper.SKU_BIG_PACK;
                    break;
            }
            holder.mBuyButton.setTag(productId);

            holder.mBuyButton.setOnClickListener(v -> {
                onBuyClicked(v);
            });

            // Remove the last divider as the set of options ends in to the end of the card.
            if (position == priceOptions.size() - 1) {
                View viewById = ButterKnife.findById(holder.itemView, R.id.separator);
                viewById.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return priceOptions.size();
        }

        class BuyCreditsViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.buy_credits_button)
            Button mBuyButton;
            @BindView(R.id.buy_credits_count)
            TextView mCreditsCount;

            public BuyCreditsViewHolder(View itemView) {
                super(itemView);
                // Fills mBuyButton and mCreditsCount through the generated ViewBinding.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Posted on the handler to show the error snackbar attached to rootView.
     */
    private class SnackbarRunnable implements Runnable {
        String message;

        SnackbarRunnable(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            // The snackbar is built only once, with the message of whichever runnable runs first,
            // and later runs only show it again.
            if (snackbar == null) {
                snackbar = SnackBarHelper.createSnackBar(getActivity(), rootView, message, null, null);
            }
            snackbar.show();
        }
    }
}
