/*
 * Shows the user's favorite events in a swipe-to-refresh list and acts as the view half of a
 * presenter pair. It creates a FavoritesPresenterImpl in onAttach and asks it to load favorites on
 * creation, on refresh, on bottom overscroll, when the filter changes and when the details screen
 * returns successfully. It then renders whatever the presenter calls back. Error callbacks are
 * posted to a Handler with a one second delay and appear as snackbars with a retry action. The
 * views, handler and runnables exist only from onCreateView/onActivityCreated until onDestroyView,
 * which removes pending callbacks, dismisses dialogs and unbinds.
 */
package net.lanlavia.app.favorites.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.R;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.a.AnalyticsTracker;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.details.impl.StreamDetailsActivity;
import net.lanlavia.app.events.ui.OverscrollLinearLayoutManager;
import net.lanlavia.app.events.ui.OverscrollListener;
import net.lanlavia.app.favorites.FavoritesPresenter;
import net.lanlavia.app.favorites.FavoritesView;
import net.lanlavia.app.favorites.ui.FavoritesListAdapter;
import net.lanlavia.app.favorites.ui.SpacingItemDecoration;
import net.lanlavia.app.search.SearchCallbacks;
import net.lanlavia.app.search.SearchFragment;
import net.lanlavia.app.utils.DisplayUtils;
import net.lanlavia.app.utils.NativeConfig;
import net.lanlavia.app.utils.ui.SnackBarHelper;
import net.lanlavia.app.utils.ui.TypefaceHelper;
import net.lanlavia.playback.format.config.ViewportConfig;

public class FavoritesFragment
    extends SearchFragment
    implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
                SwipeRefreshLayout.OnRefreshListener, OverscrollListener, FavoritesView,
                FavoritesListAdapter.OnItemClickListener {

    @BindView(R.id.recycler_refresh)
    SwipeRefreshLayout mRefreshView;

    @BindView(R.id.recycler_streams)
    RecyclerView mRecyclerListView;

    @BindView(R.id.recycler_no_data)
    RelativeLayout mNoDataMessage;

    @BindView(R.id.events_progress_bar)
    View mProgressBar;

    @BindView(R.id.recycler_error_text)
    TextView mNoDataText;

    /**
     * Current event name filter. It stays null until set from the "event_filter_key" argument or
     * by onSearchFilterChanged; an empty or null value selects the plain no-favorites message
     * instead of the no-search-results one.
     */
    private String searchFilter;

    private Snackbar snackbar;
    /**
     * Created in onCreateView and set to null in onDestroyView, so every delayed error or hide
     * runnable is posted and cancelled through the same instance.
     */
    private Handler handler;
    /**
     * Built once and reused by createProgressDialog; cancelling or dismissing it disposes the
     * presenter's pending work.
     */
    private AlertDialog progressDialog;
    private AlertDialog purchaseDialog;
    private FavoritesPresenter presenter;
    private FavoritesListAdapter adapter;
    private SearchCallbacks listStateListener;
    private AnalyticsTracker analyticsTracker;
    private Unbinder unbinder;
    private View rootView;

    private Runnable hideProgressRunnable;
    private RetryRunnable networkErrorRunnable;
    private RetryRunnable serverErrorRunnable;
    private StreamErrorRunnable streamErrorRunnable;

    /**
     * Shows a snackbar with the message resolved at construction and a retry action that reloads
     * the list from position 0 through onRefresh.
     */
    private class RetryRunnable implements Runnable {
        Activity activity;
        String message;

        RetryRunnable(Activity activity, int resId) {
            this.message = activity.getString(resId);
            this.activity = activity;

        }

        /**
         * Private, so the lambda in run, which is typed on RetryRunnable, always reaches this
         * method even from subclasses that call super.run; StreamErrorRunnable builds its own
         * snackbar to reach its own retry.
         */
        private void onRetryClicked(View v) {
            onRefresh();
        }

        @Override
        public void run() {
            FavoritesFragment fragment = FavoritesFragment.this;
            RetryRunnable self = this;

            // The snackbar is recreated on each run, so its message and action belong to this
            // runnable.
            mRefreshView.setRefreshing(false);
            fragment.snackbar = SnackBarHelper.createSnackBar(activity, message,
                    getString(R.string.retry), v -> self.onRetryClicked(v));
            fragment.snackbar.show();
        }
    }

    /**
     * Retries by reopening the stored event instead of refreshing the list, and unlike its base it
     * leaves the refresh indicator untouched. Only one instance exists, so if setEvent is called
     * again before the first posted run fires, both runs retry the later event.
     */
    private class StreamErrorRunnable extends RetryRunnable {
        private EventData event;

        StreamErrorRunnable(Activity activity, int resId) {
            super(activity, resId);
        }

        private void onRetryClicked(View v) {
            presenter.openEvent(event);
        }

        /**
         * Returns this so that storing the event and posting the runnable fit in one expression in
         * showStreamError.
         */
        public StreamErrorRunnable setEvent(EventData event) {
            this.event = event;
            return this;
        }

        @Override
        public void run() {
            StreamErrorRunnable self = this;
            FavoritesFragment fragment = FavoritesFragment.this;
            fragment.snackbar = SnackBarHelper.createSnackBar(activity, message,
                    getString(R.string.retry), (v -> self.onRetryClicked(v)));
            fragment.snackbar.show();
        }
    }

    /**
     * Used for network errors: it empties the list and shows the no-data panel before the base
     * snackbar, whose retry calls onRefresh.
     */
    private class NoDataRunnable extends RetryRunnable {

        NoDataRunnable(Activity activity, int resId) {
            super(activity, resId);
        }

        @Override
        public void run() {
            // The adapter is created lazily by the first showFavorites, so a network error before
            // any result arrives has no list to clear.
            if (adapter != null) {
                adapter.replaceEvents(null);
            }
            mNoDataMessage.setVisibility(View.VISIBLE);
            super.run();
        }
    }

    /**
     * Pairs each view found under rootView by id with that view's own transition name for a
     * shared-element activity transition, one pair per given id in the given order.
     */
    private ActivityOptionsCompat buildTransitionOptions(View rootView, Integer ... transitionViewsRes) {
        List<Pair<View, String>> pairs = new ArrayList<>(transitionViewsRes.length);
        for(Integer transitionViewRes: transitionViewsRes) {
            View transitionView = ButterKnife.findById(rootView, transitionViewRes);
            Pair<View, String> transitionPair = Pair.create(transitionView,
                    ViewCompat.getTransitionName(transitionView));
            pairs.add(transitionPair);
        }

        return ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                pairs.toArray(new Pair[pairs.size()]));
    }

    private AlertDialog createProgressDialog(int messageResourceId) {
        // The dialog and its inflated view are built only on the first call; later calls reuse
        // them and change only the message.
        if (progressDialog == null) {
            View messageView = getActivity().getLayoutInflater().inflate(
                    R.layout.dialog_progress_purchase, null);

            progressDialog = new AlertDialog.Builder(getContext())
                    .setView(messageView)
                    .create();

            TextView progressMessage = ButterKnife.findById(messageView, R.id.dialog_progress_message);
            TypefaceHelper.setTypeface(progressMessage, "fonts/geomanist-regular-webfont.ttf", getActivity());
            progressDialog.setView(messageView);
            // Touches outside are ignored, but cancel and dismiss both reach onCancel/onDismiss,
            // which dispose the presenter's subscriptions and so stop the stream preparation.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(this);
            progressDialog.setOnDismissListener(this);
        }
        // The listener applies the requested message on the next show and then removes itself in
        // updateProgressMessage, so each call sets the text once.
        progressDialog.setOnShowListener((dialog) -> updateProgressMessage(messageResourceId, dialog)); // update message every show call
        return progressDialog;
    }

    private AlertDialog createPurchaseDialog(EventData eventData) {
        // A new dialog is built on each call. The message joins the start string, the event name
        // and the end string, and only the positive button has a listener, which forwards to
        // presenter.purchaseEvent.
        purchaseDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.title_purchase_event)
                .setMessage(getString(R.string.message_purchase_confirm_start) + eventData.getName() + getString(R.string.message_purchase_confirm_end))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onPurchaseConfirmed(eventData, dialog, which))
                .setNegativeButton(android.R.string.no, null)
                .create();
        return purchaseDialog;
    }

    private void updateProgressMessage(int messageResourceId, DialogInterface dialog) {
        TextView progressMessage = (TextView) progressDialog.findViewById(R.id.dialog_progress_message);
        progressMessage.setText(messageResourceId);
        progressDialog.setOnShowListener(null);
    }

    private void onPurchaseConfirmed(EventData eventData, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            presenter.purchaseEvent(eventData);
        }
    }

    /**
     * Show main loading view
     */
    @Override
    public void showLoading() {
        // The full-screen progress bar is only for a first or empty load. When rows are shown or a
        // swipe refresh is running, the swipe indicator alone signals loading; for example
        // onRefresh sets refreshing before loading, so this check keeps the bar hidden.
        if ((adapter == null || adapter.getItemCount() == 0) && !mRefreshView.isRefreshing()) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStreamPrepared(int eventId, ArrayList<ViewportConfig> viewports, String videoPreviewUrl) {
        // Only records the selected event with analytics; the viewport list and preview URL are
        // not used here.
        analyticsTracker.logSelectContent(AnalyticsTracker.ContentType.EVENT, "" + eventId);
    }

    @Override
    public void onItemClick(View view, EventData eventData) {
        // Only clicks on the event card open an event; other view ids are ignored.
        switch (view.getId()) {
            case R.id.card_view_events:
                openEvent(eventData, view);
                break;
        }
    }

    @Override
    public void showFavorites(List<EventData> eventsData) {
        // Scheduled one second later, so the loading views stay visible briefly; onDestroyView
        // cancels it if the view goes away first.
        handler.postDelayed(hideProgressRunnable, 1000);
        if (adapter == null) {
            adapter = new FavoritesListAdapter(getContext());
            adapter.setItemClickListener(this);
            mRecyclerListView.setAdapter(adapter);
        }
        // The item count is read before replaceEvents, so the search callbacks fire only when the
        // list changes between empty and non-empty. For example, a first load of 5 events sees
        // count 0 and calls onSearchStopped. A later filter that returns nothing sees count 5 and
        // calls onSearchStarted, and a second empty result calls neither.
        if (eventsData == null || eventsData.size() == 0) {
            mNoDataMessage.setVisibility(View.VISIBLE);
            mRecyclerListView.setVisibility(View.GONE);
            mNoDataText.setText((TextUtils.isEmpty(searchFilter))
                ? R.string.message_no_favorite : R.string.message_no_search_content);
            if (adapter.getItemCount() != 0) {
                listStateListener.onSearchStarted();
            }
        } else {
            mNoDataMessage.setVisibility(View.GONE);
            mRecyclerListView.setVisibility(View.VISIBLE);
            if (adapter.getItemCount() == 0) {
                listStateListener.onSearchStopped();
            }
        }
        adapter.replaceEvents(eventsData);
    }


    @Override
    public void showStreamError(EventData eventData) {
        // Stores the event on the shared runnable and posts it with the same one second delay as
        // the other errors.
        handler.postDelayed(streamErrorRunnable.setEvent(eventData), 1000);
    }

    public void openEvent(EventData eventData, View view) {
        // Unavailable events open the purchase confirmation dialog instead of the details screen.
        if (eventData.isAvailable()) {
            Intent intent = new Intent(getContext(), StreamDetailsActivity.class);
            intent.putExtra(NativeConfig.eventData(), eventData);

            List<Integer> transitionViews = new ArrayList<>();
            transitionViews.add(R.id.card_title);
            transitionViews.add(R.id.card_author);
            // Thumbnail and overlay take part in the transition only when the event has a
            // thumbnail; an event with an empty thumbnail animates just the title and author.
            if (!TextUtils.isEmpty(eventData.getThumbnail())) {
                transitionViews.add(R.id.card_thumb);
                transitionViews.add(R.id.card_overlay);
            }

            ActivityOptionsCompat transitionOptions = buildTransitionOptions(
                    view, transitionViews.toArray(new Integer[transitionViews.size()]));
            // Request code 111 must match the check in onActivityResult, which reloads favorites
            // when the details screen finishes with RESULT_OK.
            startActivityForResult(intent, 111, transitionOptions.toBundle());
        } else {
            createPurchaseDialog(eventData).show();
        }
    }

    /**
     * Hide main loading view
     */
    @Override
    public void hideLoading() {
        // Clears both indicators, since a load may have started with either the progress bar or
        // swipe refresh.
        mProgressBar.setVisibility(View.GONE);
        mRefreshView.setRefreshing(false);
    }

    /**
     * Notify user about session expired
     */
    @Override
    public void showSessionExpired() {
        Toast.makeText(getContext(),
                R.string.session_expired_message, Toast.LENGTH_LONG).show();
    }

    /**
     * Update progress indicator to statee "opening stream"
     */
    @Override
    public void showOpeningStream() {
        createProgressDialog(R.string.message_open_stream).show();
    }

    @Override
    public void showServerError() {
        // Delayed one second like the other errors, and cancelled in onDestroyView if still
        // pending.
        handler.postDelayed(serverErrorRunnable, 1000);
    }

    @Override
    public void showNetworkError() {
        // Network errors use NoDataRunnable, so besides the snackbar the list is cleared and the
        // no-data panel is shown.
        handler.postDelayed(networkErrorRunnable, 1000);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The application object must implement AppDataComponent, or this cast fails.
        analyticsTracker = ((AppDataComponent) getActivity().getApplicationContext()).getAnalyticsTracker();
        analyticsTracker.logViewItemList(AnalyticsTracker.DiscoverFilter.FAVORITE.toString());

        // The error runnables are built here because they need the activity to resolve their
        // messages, and they must exist before any presenter callback posts them.
        hideProgressRunnable = this::hideLoading;
        networkErrorRunnable = new NoDataRunnable(getActivity(), R.string.internet_connection_not_available);
        serverErrorRunnable = new RetryRunnable(getActivity(), R.string.unknown_server_error);
        streamErrorRunnable = new StreamErrorRunnable(getActivity(), R.string.stream_not_available_error);

        OverscrollLinearLayoutManager layoutManager = new OverscrollLinearLayoutManager(getActivity())
                .setOverscrollListener(this);
        mRecyclerListView.setLayoutManager(layoutManager);

        int borderSize = getResources().getDimensionPixelSize(R.dimen.recycler_item_spacing);
        SpacingItemDecoration decorator = new SpacingItemDecoration(borderSize);
        mRecyclerListView.addItemDecoration(decorator);
        mRecyclerListView.setDrawingCacheEnabled(true);
        mRecyclerListView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The filter argument is optional; without arguments, searchFilter stays null and null is
        // passed to the presenter as the filter.
        if (getArguments() != null) {
            searchFilter = getArguments().getString("event_filter_key");
        }
        // The first load passes 600 as the start position, while every later reload passes 0.
        presenter.loadFavorites(searchFilter, 600);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 111) {
                presenter.loadFavorites(searchFilter, 0);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SearchCallbacks; showFavorites reports changes between
        // an empty and a non-empty list to it.
        listStateListener = ((SearchCallbacks) getActivity());
        // A new presenter is created on each attach and dropped in onDetach.
        presenter = new FavoritesPresenterImpl(this, ((AppDataComponent)context.getApplicationContext()));
    }

    @Override
    public void onBottomOverscroll() {
        // Skipped while a refresh is already running, so repeated overscrolls do not start
        // overlapping loads.
        if (!mRefreshView.isRefreshing()) {
            onRefresh();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the progress dialog stops all pending presenter work, including a favorites
        // load, since the presenter keeps one shared set of subscriptions.
        presenter.dispose();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The handler is created together with the views because the runnables posted to it touch
        // those views.
        handler = new Handler();
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setColorSchemeResources(R.color.accent);

        TextView retryText = ButterKnife.findById(rootView, R.id.recycler_error_text);
        TypefaceHelper.setTypeface(retryText, "fonts/geomanist-regular-webfont.ttf", getContext());
        DisplayUtils.compensateToolbarHeight(getContext(), mNoDataMessage);
        DisplayUtils.compensateToolbarHeight(getContext(), mProgressBar);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pending work is disposed and posted runnables are removed before unbinding, because
        // either could otherwise touch the bound views after they are set to null.
        if (presenter != null) {
            presenter.dispose();
        }
        if (handler != null) {
            handler.removeCallbacks(hideProgressRunnable);
            handler.removeCallbacks(networkErrorRunnable);
            handler.removeCallbacks(serverErrorRunnable);
            handler.removeCallbacks(streamErrorRunnable);
            handler = null;
        }
        if (progressDialog != null) {
            // Listeners are cleared first so that this dismiss does not call onDismiss and dispose
            // the presenter again.
            progressDialog.setOnCancelListener(null);
            progressDialog.setOnDismissListener(null);
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
        // Unbinding nulls the bound view fields and may happen only once per bind.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is released here; the next onAttach creates a fresh one.
        if (presenter != null) {
            presenter.dispose();
            presenter = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.dispose();
    }

    @Override
    public void onRefresh() {
        // Setting refreshing first makes showLoading skip the full-screen progress bar for this
        // load.
        mRefreshView.setRefreshing(true);
        presenter.loadFavorites(searchFilter, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        analyticsTracker.setCurrentScreen(getActivity(), AnalyticsTracker.ScreenNames.SCREEN_FAVORITES, getClass().getName());
    }

    @Override
    public void onSearchFilterChanged(String newFilter) {
        // A filter change always reloads from position 0 with the new filter.
        searchFilter = newFilter;
        presenter.loadFavorites(searchFilter, 0);
    }
}
