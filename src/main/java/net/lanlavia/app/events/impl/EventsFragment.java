/*
 * Shows one home tab's list of events, acting as the view for a presenter that loads, pages and
 * buys events, and turning list taps into presenter calls or screen launches. newInstance stores
 * the tab and a fresh-data flag as arguments. onViewCreated binds the views and creates the
 * Handler, and onActivityCreated builds the presenter, the error messages and the RecyclerView.
 * From onResume the login check reaches setUserLoggedIn, which starts a fetch, and the results
 * come back through the view methods. Most of that feedback is posted to the shared Handler, often
 * one second late, so onDestroyView can remove it all before the views and presenter are released.
 */
package net.lanlavia.app.events.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.search.SearchFragment;
import net.lanlavia.app.cameraconnect.impl.CameraListActivity;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.a.AnalyticsTracker;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.details.impl.VODEventDetailsActivity;
import net.lanlavia.app.events.EventsPresenter;
import net.lanlavia.app.events.EventsView;
import net.lanlavia.app.events.impl.viewholders.EventBaseViewHolder;
import net.lanlavia.app.events.ui.BottomOffsetDecoration;
import net.lanlavia.app.events.ui.OverscrollListener;
import net.lanlavia.app.events.ui.PurchaseAlertDialog;
import net.lanlavia.app.home.impl.HomeTab;
import net.lanlavia.app.liveeventdetails.impl.LiveEventDetailsActivity;
import net.lanlavia.app.signin.impl.LoginActivity;
import net.lanlavia.app.signup.impl.SignupActivity;
import net.lanlavia.app.utils.DisplayUtils;
import net.lanlavia.app.utils.IntentUtils;
import net.lanlavia.app.utils.Utils;
import net.lanlavia.app.utils.ui.SnackBarHelper;
import net.lanlavia.app.utils.ui.TypefaceHelper;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.sharelib.LogUtil;

/**
 * Besides the presenter's view contract it takes the swipe-refresh gesture and dialog cancel and
 * dismiss events. Only the progress dialog registers this class for those two, so closing that
 * dialog cancels the presenter's current work.
 */
public class EventsFragment extends SearchFragment
    implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
    SwipeRefreshLayout.OnRefreshListener, EventsView, OverscrollListener {

    /**
     * The three views are bound in onViewCreated and stay null until then, so any code that
     * touches them must run after that call.
     */
    @BindView(R.id.events_progress_bar)
    View mProgressBar;
    @BindView(R.id.recycler_streams)
    RecyclerView mRecyclerListView;
    @BindView(R.id.recycler_refresh)
    SwipeRefreshLayout mRefreshView;
    /**
     * Key under which showDetails passes the event to the on-demand details screen.
     */
    public static final String EVENT_DATA_EXTRA = "event_data";
    /**
     * Passed to the presenter when it starts a credit purchase. onActivityResult hands back only
     * OK results carrying this code.
     */
    public static final int BUY_CREDITS_REQUEST_CODE = 10003;
    /**
     * This key and the next are written by newInstance and read in onActivityCreated.
     */
    private static final String EVENTS_TYPE_KEY = "events_type_key";
    private static final String IS_FRESH_DATA_NEEDED = "is_fresh_data_needed";
    /**
     * Cached purchase dialog. Its dismiss listener clears this field, so the next request builds a
     * dialog for the new event.
     */
    private AlertDialog mBuyAlert;
    /**
     * A single progress dialog, reused for purchases and for opening streams. Its text is set
     * again on each request.
     */
    private AlertDialog mProgress;
    private AlertDialog mBuyCompleted;
    /**
     * Created in onViewCreated and nulled in onDestroyView. Every delayed UI update goes through
     * it so they can all be removed together.
     */
    private Handler mHandler;
    /**
     * The snackbar shown last by an error message. It is closed when fresh data or a loaded page
     * arrives.
     */
    private Snackbar mSnack;
    /**
     * These runnables show a snackbar when run. All but the buy-credits one are built in
     * onActivityCreated, and that one is rebuilt on each showBuyCreditsError.
     */
    private ErrorMessage mShowFetchError;
    private BuyErrorMessage mShowBuyError;
    private StreamErrorMessage mShowStreamError;
    private ErrorMessage mShowEventNotFoundError;
    private ErrorMessage mShowBuyCreditsError;

    /**
     * The last login state the presenter reported. setUserLoggedIn compares against it to spot a
     * change, and the adapter reads it through the callback.
     */
    private boolean mIsUserLoggedIn = false;
    /**
     * Set when the scroll listener asks for another page and cleared in loadMoreCompleted, so only
     * one page request is in flight at a time.
     */
    private boolean isLoading = false;

    private AnalyticsTracker mAnalytics;

    /**
     * Decoded from the arguments. It picks the presenter's filter, the empty and failure sections,
     * and how showDetails opens an event.
     */
    private HomeTab homePageType;
    private LinearLayoutManager layoutManager;
    /**
     * Passed to fetchEvents when a login check reports an unchanged state.
     */
    private boolean mIsFreshDataNeeded;
    private String LOG_TAG = EventsFragment.class.getName();

    /**
     * Handed to the adapter's view holders. Each method forwards a tap to the presenter or to a
     * navigation method here. It is declared above mAdapter because field initialisers run in
     * textual order; placed after it, the adapter would receive null.
     */
    private final EventBaseViewHolder.Callback mEventUICallback = new EventBaseViewHolder.Callback() {
        @Override
        public void cameraCTAClicked() {
            // mPresenter is read when the tap happens, not when this object is built, so it is
            // fine that the presenter is only created in onActivityCreated.
            mPresenter.recordCameraCTAClicked();
        }

        @Override
        public void cloudCTAClicked() {
            mPresenter.cloudBannerClicked();
        }

        @Override
        public void cloudLinkClicked() {
            openLanlaViaCloudWebPage();
        }

        @Override
        public void dismissCameraCTAClicked() {
            mPresenter.cameraBannerDismissClicked();
        }

        @Override
        public void dismissCloudBannerClicked() {
            mPresenter.cloudBannerDismissClicked();
        }

        @Override
        public boolean isUserLoggedIn() {
            // Answers from the cached field rather than asking the presenter, so it reflects the
            // last setUserLoggedIn call.
            return mIsUserLoggedIn;
        }

        @Override
        public boolean shouldShowCameraCTA() {
            return mPresenter.shouldShowCameraCTA();
        }

        @Override
        public boolean shouldShowCloudCTA() {
            return mPresenter.shouldShowCloudCTA();
        }

        @Override
        public void showBuyScreen() {
            openBuyNowScreen();
        }

        @Override
        public void showCameraSetupScreen() {
            openCameraListActivity();
        }

        @Override
        public void showEventDetail(EventData eventData) {
            showDetails(eventData);
        }

        @Override
        public void showLoginScreen() {
            openLoginScreen();
        }

        @Override
        public void showSignUpScreen() {
            openSignUpActivity();
        }
    };

    /**
     * Built together with the fragment from the callback above and attached to the list in
     * onActivityCreated.
     */
    private EventsAdapter mAdapter = new EventsAdapter(mEventUICallback);

    /**
     * Created in onActivityCreated, then cancelled, destroyed and nulled in onDestroyView.
     */
    private EventsPresenter mPresenter;

    /**
     * Builds the purchase dialog only when none is cached, so the eventData argument counts only
     * on that first call. While a dialog is open, a call for another event returns the existing
     * one. The presenter handles the purchase the dialog triggers.
     */
    private AlertDialog getBuyAlertDialog(EventData eventData) {
        if (mBuyAlert == null) {
            mBuyAlert = new PurchaseAlertDialog.Builder()
                .setActivity(getActivity())
                .setEvent(eventData)
                .setPurchaseHandler(mPresenter)
                .build();
            mBuyAlert.setOnDismissListener(dialogInterface -> mBuyAlert = null);
        }
        return mBuyAlert;
    }

    /**
     * Built once and cached until mPurchaseCompleted drops it, so each finished purchase gets a
     * newly built dialog. The message text comes from a string resource, and only its first line
     * gets spans.
     */
    private AlertDialog getCompleteDialog() {
        if (mBuyCompleted == null) {
            View dialogContent = getActivity().getLayoutInflater().inflate(R.layout.dialog_purchase_complete, null);

            mBuyCompleted = new AlertDialog.Builder(getContext())
                .setView(dialogContent)
                .create();

            TextView result = ButterKnife.findById(dialogContent, R.id.dialog_complete_message);

            String message = getString(R.string.purchase_complete);
            SpannableString spanMessage = new SpannableString(message);
            // Highlight the first line of the message
            spanMessage.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.card_title)),
                0, message.indexOf('\n'), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // Uses the same range as the colour span, so the first line is both coloured and bold.
            // For a message such as "Done\nEnjoy", indexOf gives 4 and both spans cover "Done".
            spanMessage.setSpan(new StyleSpan(Typeface.BOLD),
                0, message.indexOf('\n'), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            result.setText(spanMessage);
            // Loads a custom font from the app's assets for the message.
            TypefaceHelper.setTypeface(result, "fonts/geomanist-regular-webfont.ttf", getActivity());
            mBuyCompleted.setView(dialogContent);
            // A touch outside does not close it. showPurchaseCompleted schedules its dismissal
            // three seconds after showing it.
            mBuyCompleted.setCanceledOnTouchOutside(false);
        }
        return mBuyCompleted;
    }

    /**
     * The dialog's cancel and dismiss listeners are set only when it is first built, and both call
     * back into this fragment to cancel the presenter. Each call replaces the show listener, so
     * the message from the latest call before show() wins. The listener finds the text view in the
     * shown dialog, writes the message and removes itself. A later show() without a new call
     * therefore keeps the old text.
     */
    private AlertDialog getProgressDialog(int message) {
        if (mProgress == null) {

            View progressDialogContent = getActivity().getLayoutInflater().inflate(R.layout.dialog_progress_purchase, null);
            mProgress = new AlertDialog.Builder(getContext())
                .setView(progressDialogContent)
                .create();
            TextView progressMessage = ButterKnife.findById(progressDialogContent, R.id.dialog_progress_message);

            TypefaceHelper.setTypeface(progressMessage, "fonts/geomanist-regular-webfont.ttf", getActivity());
            mProgress.setView(progressDialogContent);
            // An outside touch can't close it, but the back key cancels it, which runs onCancel.
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnCancelListener(this);
            mProgress.setOnDismissListener(this);
        }
        mProgress.setOnShowListener(dialogInterface ->  {
            TextView mDialogMessageTextView =
                (TextView) mProgress.findViewById(R.id.dialog_progress_message);
            mDialogMessageTextView.setText(message);
            mProgress.setOnShowListener(null);
        });
        return mProgress;
    }

    /**
     * Looks up each id inside the given view and pairs that view with its transition name,
     * building options for a shared-element scene transition from this activity.
     */
    private ActivityOptionsCompat getTransitionOptions(View view, Integer[] ids) {
        List<Pair<View, String>> transitionViews = new ArrayList<>(ids.length);
        for (Integer id : ids) {
            View viewById = ButterKnife.findById(view, id);
            transitionViews.add(Pair.create(viewById, ViewCompat.getTransitionName(viewById)));
        }

        return ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
            transitionViews.toArray(new Pair[transitionViews.size()]));
    }

    /**
     * Stops the swipe-refresh spinner. It is posted one second after data or a page arrives.
     */
    private Runnable mRefreshCancel = new Runnable() {
        @Override
        public void run() {
            mRefreshView.setRefreshing(false);
        }
    };

    /**
     * Dismissing here fires this fragment's onDismiss, which also calls the presenter's cancel.
     */
    private Runnable mProgressCancel = new Runnable() {
        @Override
        public void run() {
            mProgress.dismiss();
        }
    };

    /**
     * Closes the completion dialog and drops it, so getCompleteDialog builds a new one next time.
     */
    private Runnable mPurchaseCompleted = new Runnable() {
        @Override
        public void run() {
            mBuyCompleted.dismiss();
            mBuyCompleted = null;
        }
    };

    /**
     * Stops the spinner and has the adapter show its failed-fetch section for this tab.
     */
    private Runnable showFailedToFetchEventStateRunnable = new Runnable() {
        @Override
        public void run() {
            mRefreshView.setRefreshing(false);
            mAdapter.showFailedEventsFetchedState(homePageType);
        }
    };

    /**
     * The tab is stored by its ordinal and rebuilt with HomeTab.fromIndex, so the saved arguments
     * depend on the enum's order. For example, ordinal 1 is read back as fromIndex(1).
     */
    public static EventsFragment newInstance(HomeTab page, boolean isFreshDataNeeded) {
            Bundle args = new Bundle();
            args.putInt(EVENTS_TYPE_KEY, page.ordinal());
            args.putBoolean(IS_FRESH_DATA_NEEDED, isFreshDataNeeded);
            EventsFragment fragment = new EventsFragment();
            fragment.setArguments(args);
        return fragment;
    }

    private Runnable hideProgressRunnable = new Runnable() {
        @Override
        public void run() {
            mProgressBar.setVisibility(View.GONE);
        }
    };

    /**
     * The progress dialog closes one second later, but the purchase dialog is closed at once if it
     * is showing.
     */
    @Override
    public void hideBuyProgressDialog() {
        mHandler.postDelayed(mProgressCancel, 1000L);
        if (mBuyAlert != null && mBuyAlert.isShowing()) {
            mBuyAlert.dismiss();
        }
    }

    @Override
    public void hideProgress() {
        // Posted to the Handler, so the progress bar is hidden on the thread that created it in
        // onViewCreated.
        mHandler.post(hideProgressRunnable);
    }

    @Override
    public void hideProgressDialog() {
        mHandler.postDelayed(mProgressCancel, 1000L);
    }

    /**
     * Stops the spinner a second later, closes an error snackbar and clears isLoading so scrolling
     * can request the next page. It then appends the items instead of replacing the list.
     */
    @Override
    public void loadMoreCompleted(List<EventItem> eventItems) {
        mHandler.postDelayed(mRefreshCancel, 1000L);
        if (mSnack != null && mSnack.isShown()) {
            mSnack.dismiss();
        }
        isLoading = false;
        mAdapter.updateWithMoreDataLoaded(eventItems);
    }

    /**
     * Opens the login screen and finishes the host activity, if still attached, so back does not
     * return to it.
     */
    @Override
    public void logout() {
        Context context = getContext();
        startActivity(new Intent(context, LoginActivity.class));
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Only taps on the event card open details. Taps on any other view are ignored.
     */
    public void onAction(View view, EventData data) {
        if (view.getId() == R.id.card_view_events) {
            showDetails(data);
            return;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The application object must implement AppDataComponent, or this cast throws. It supplies
        // both the analytics tracker and the presenter's dependencies.
        AppDataComponent component = (AppDataComponent)getActivity().getApplicationContext();
        mAnalytics = component.getAnalyticsTracker();
        mPresenter = new EventsPresenterImpl(component);
        // Fetch errors use an indefinite snackbar. Their retry, like the stream error's default,
        // reruns onRefresh until the stream error replaces it with a details fetch.
        mShowFetchError = new DataFetchErrorMessage(getActivity(), R.string.internet_connection_not_available);
        mShowStreamError = new StreamErrorMessage(getActivity(), R.string.stream_not_available_error);
        mShowBuyError = new BuyErrorMessage(getActivity(), R.string.purchase_failed);
        mShowEventNotFoundError = new DataFetchErrorMessage(getActivity(), R.string.event_not_found_error);
        if (getArguments() != null) {
            mIsFreshDataNeeded = getArguments().getBoolean(IS_FRESH_DATA_NEEDED);
            homePageType = HomeTab.fromIndex(getArguments().getInt(EVENTS_TYPE_KEY));
        }
        // FEED maps to the weekly featured filter and MY_EVENTS to the user's events. Any other
        // tab passes a null filter to the presenter.
        EventData.FilterType filterType = null;
        switch (homePageType) {
            case FEED:
                filterType = EventData.FilterType.WEEKLY_FEATURED;

                break;

            case MY_EVENTS:
                filterType = EventData.FilterType.MY_EVENTS;
                break;

            default:
                break;
        }
        mPresenter.setView(this, filterType);

        final int itemSpacing = getResources().getDimensionPixelSize(R.dimen.recycler_item_spacing);
        RecyclerView.ItemDecoration divider = new BottomOffsetDecoration(itemSpacing);

        layoutManager = new LinearLayoutManager(getContext());
        // The listener reads the layoutManager field assigned just above, so that assignment must
        // come first.
        mRecyclerListView.addOnScrollListener(onScrollListener);
        mRecyclerListView.setLayoutManager(layoutManager);

        mRecyclerListView.addItemDecoration(divider);
        mRecyclerListView.setDrawingCacheEnabled(true);
        mRecyclerListView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The adapter was filled before attachment only if the presenter already returned data,
        // and later updates notify it directly.
        mRecyclerListView.setAdapter(mAdapter);
        ((SimpleItemAnimator)mRecyclerListView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Two cases are acted on. An OK result for request code 111 makes the adapter refresh its
     * login-dependent items. An OK result for the buy-credits code goes to the presenter.
     * Everything else, including any non-OK result, is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
           mAdapter.updateWithLoggedInStateChanged();
        }

        else if (resultCode == Activity.RESULT_OK && requestCode == BUY_CREDITS_REQUEST_CODE) {
            if (mPresenter != null) {
                mPresenter.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBottomOverscroll() {
    }


    /**
     * Called when the progress dialog is cancelled, for example with the back key, and stops the
     * presenter's running operation.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        mPresenter.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Only inflates the layout. The views are bound later in onViewCreated.
       return inflater.inflate(R.layout.fragment_events, container, false);
    }

    /**
     * Removes every queued runnable so none runs against released views. Before dismissing the
     * progress dialog it detaches that dialog's listeners, so the dismiss does not reach onDismiss
     * and the presenter. The presenter is then cancelled and destroyed explicitly, and the views
     * are released last by the superclass.
     */
    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRefreshCancel);
            mHandler.removeCallbacks(mShowFetchError);
            mHandler.removeCallbacks(mShowBuyError);
            mHandler.removeCallbacks(mShowStreamError);
            mHandler.removeCallbacks(mProgressCancel);
            mHandler.removeCallbacks(mPurchaseCompleted);
            mHandler.removeCallbacks(mShowBuyCreditsError);
            mHandler.removeCallbacks(mShowEventNotFoundError);
            mHandler.removeCallbacks(showFailedToFetchEventStateRunnable);
            mHandler.removeCallbacks(hideProgressRunnable);
            mHandler = null;
        }
        if (mProgress != null) {
            mProgress.setOnCancelListener(null);
            mProgress.setOnDismissListener(null);
            mProgress.dismiss();
            mProgress = null;
        }
        if (mSnack != null) {
            mSnack.dismiss();
            mSnack = null;
        }
        if (mPresenter != null) {
            mPresenter.cancel();
            mPresenter.destroy();
            mPresenter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fires on every dismissal of the progress dialog, including the delayed one from
        // hideProgressDialog.
        mPresenter.cancel();
    }

    /**
     * The first argument asks for fresh data. The swipe spinner replaces the full-screen progress
     * bar, so the bar is hidden. Error snackbar retries and a new login also come through here.
     */
    @Override
    public void onRefresh() {
        mPresenter.fetchEvents(true, null);
        mRefreshView.setRefreshing(true);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter answers through setUserLoggedIn, which always fetches unless the user has
        // just logged out, so each resume reloads the list.
        mPresenter.doLoginCheck();
    }

    /**
     * Search text changes are ignored on this screen.
     */
    @Override
    public void onSearchFilterChanged(String searchKey) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Built without a Looper argument, so it uses the thread running onViewCreated, the main
        // thread.
        mHandler = new Handler();
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setColorSchemeResources(R.color.accent);
        // Offsets the progress bar by the toolbar height so it is not hidden beneath it.
        DisplayUtils.compensateToolbarHeight(getContext(), mProgressBar);
    }

    public void openBuyNowScreen() {
        // Like the other navigation methods, it does nothing once the fragment has no context.
        if (getContext() != null) {
            IntentUtils.openUriInBrowser(getContext(), Uri.parse("https://www.vrstream.example/camera.html"));
        }
    }

    public void openCameraListActivity() {
        if (getContext() != null) {
            CameraListActivity.start(getContext());
        }
    }

    @Override
    public void openDetailsPage(EventData eventData) {
        if (getActivity() != null) {
            LiveEventDetailsActivity.startActivity(getActivity(), eventData);
        }
    }

    @Override
    public void openLanlaViaCloudWebPage() {
        IntentUtils.openUriInBrowser(getContext(), Uri.parse("https://cloud.vrstream.example/"));

    }



    public void openLoginScreen() {
        if (getContext() != null) {
            LoginActivity.start(getContext(), false);
        }
    }

    public void openSignUpActivity() {
        if (getContext() != null) {
            SignupActivity.start(getContext());
        }
    }

    @Override
    public void removeBannerAndRefreshList() {
        mAdapter.removeBannerItem();
        mAdapter.notifyItemRemoved(0);
    }

    @Override
    public void setUserLoggedIn(boolean logged) {
        if (mIsUserLoggedIn != logged) {
            mIsUserLoggedIn = logged;
            if (mIsUserLoggedIn) {
                onRefresh();
            } else if (homePageType == HomeTab.MY_EVENTS) {
                mAdapter.clearAllData();
                mAdapter.showEmptySection(homePageType);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mPresenter.fetchEvents(mIsFreshDataNeeded, null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showBuyCreditsError(String purchaseUrl) {
        mBuyAlert.dismiss();
        mShowBuyCreditsError = new ErrorMessage(getActivity(),
            R.string.purchase_failed, view -> {
                mPresenter.buyCredits(getActivity(), purchaseUrl, BUY_CREDITS_REQUEST_CODE);
            });
        mHandler.postDelayed(mShowBuyCreditsError, 1000L);
    }

    @Override
    public void showBuyProgressDialog() {
        getProgressDialog(R.string.processing_purchase).show();
    }

    public void showDetails(EventData data) {
        // Live events on MY_EVENTS go to the presenter, which later calls openDetailsPage.
        // Otherwise the on-demand details screen gets two flags. On MY_EVENTS both are true.
        // Elsewhere the cloud section is off, and the cap flag is false only for a featured "VOD"
        // event. So a featured VOD gets false, and an available non-featured one gets true.
        if (homePageType == HomeTab.MY_EVENTS && "LIVE".equals(data.getType())) {
            mPresenter.fetchLiveEventDetails(data);
        } else if (!data.isAvailable()) {
            // An event not yet bought opens the purchase dialog instead, as favorites does.
            getBuyAlertDialog(data).show();
        } else {
            Intent intent = new Intent(getContext(), VODEventDetailsActivity.class);
            intent.putExtra(EVENT_DATA_EXTRA, data);
            if (homePageType == HomeTab.MY_EVENTS) {
                intent.putExtra("show_lanlavia_cloud_info_section", true);
                intent.putExtra("is_cap_required", true);
            } else {
                intent.putExtra("show_lanlavia_cloud_info_section", false);
                intent.putExtra("is_cap_required",
                    !(data.getType().equals("VOD") && data.getFeatured()));
            }
            startActivity(intent);
        }
    }



    @Override
    public void showEventNotFoundError() {
        mHandler.postDelayed(mShowEventNotFoundError, 1000L);
    }

    @Override
    public void showFailedToFetchEventsState() {
        // Posted like hideProgress so the spinner and adapter are changed on the Handler's thread.
        mHandler.post(showFailedToFetchEventStateRunnable);
    }

    /**
     * Requests the next page when the last item comes into view. For example, with 5 visible
     * children, first visible position 15 and 20 items, 5 + 15 >= 20 triggers loadMore. A first
     * position of -1, meaning nothing is laid out yet, does not. canLoadMore is checked first and
     * isLoading blocks repeats.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
            if (!mPresenter.canLoadMore()) {
                return;
            }
            if (!isLoading) {
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    if (pastVisibleItems >= 0) {
                        isLoading = true;
                        mPresenter.loadMore();
                    }
                }
            }
        }
    };

    @Override
    public void showLoadingMoreDataProgress() {
        // Posted to the list so the adapter is not changed inside the onScrolled call that led to
        // loadMore.
        mRecyclerListView.post(() -> mAdapter.addLoadingMoreProgress());
    }

    @Override
    public void showNetworkError() {
        mHandler.postDelayed(mShowFetchError, 1000L);
    }

    @Override
    public void showProgress() {
        // The full-screen bar appears only while the list is empty, so a reload does not cover
        // items already shown.
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgressDialog() {
        getProgressDialog(R.string.opening_stream).show();
    }

    @Override
    public void showProgressFetchDetails() {
        // Unlike showProgress, this shows the bar even over a filled list while a live event's
        // details load.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPurchaseCompleted() {
        // The dialog is reused until mPurchaseCompleted closes and drops it three seconds later.
        mBuyCompleted = getCompleteDialog();
        mBuyCompleted.show();
        mHandler.postDelayed(mPurchaseCompleted, 3000);
    }

    @Override
    public void showPurchaseError(int eventId) {
        // The BuyErrorMessage is shared, and setEventId returns it so it can be posted at once. If
        // two errors arrive within the delay, both retries use the id set last.
        mRefreshView.setRefreshing(false);
        mHandler.postDelayed(mShowBuyError.setEventId(eventId), 1000L);
    }

    @Override
    public void showSessionError() {
        // A short toast only. Any logout navigation comes through logout().
        Toast.makeText(getContext(), R.string.session_expired_message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showStreamError(EventData eventData) {
        // Like the purchase error, this reuses one runnable, so its retry fetches details for the
        // event set last.
        mHandler.postDelayed(mShowStreamError.setEventData(eventData), 1000L);
    }

    @Override
    public void unlockEvent(int eventId) {
        // The event id is not used. The whole list is fetched fresh so the unlocked event shows
        // its new state.
        mPresenter.fetchEvents(true, null);
    }

    @Override
    public void updateEventsAsViewItems(List<EventItem> eventsList) {
        // Replaces the adapter's data for this tab and redraws everything. The spinner stops a
        // second later and any error snackbar closes.
        LogUtil.v(LOG_TAG, "updateEventsAsViewItems list size = "+eventsList.size());
        mAdapter.updateEventViewData(eventsList, homePageType);
        mAdapter.notifyDataSetChanged();
        mHandler.postDelayed(mRefreshCancel, 1000L);
        if (mSnack != null && mSnack.isShown()) {
            mSnack.dismiss();
        }
    }


    @Override
    public void updateExactEvent(EventData eventData) {
        mAdapter.updateExactEvent(eventData);
    }

    @Override
    public void watchEvent(int eventId, ArrayList<ViewportConfig> viewports, String viewCode,
                           boolean isCap) {
        // Logs the selection before opening. Nothing opens once the fragment is detached, but the
        // log is still sent.
        mAnalytics.logSelectContent(AnalyticsTracker.ContentType.EVENT, eventId + "");
        if (getContext() != null) {
            // With a view code the viewports open in preview mode. Otherwise they open in VR mode
            // using the application object.
            if (!TextUtils.isEmpty(viewCode)) {
                IntentUtils.openPreviewMode((Activity)getContext(), viewCode, viewports,
                    isCap, 0);
            } else {
                Utils.openVrModeWithViewportConfigs(
                    getContext(), (LanlaViaApp)getActivity().getApplication(), viewports,
                    isCap);
            }
        }
    }

    /**
     * Uses an indefinite snackbar whose retry runs onRefresh. Its run adds nothing to the base
     * class.
     */
    private class DataFetchErrorMessage extends ErrorMessage {
        DataFetchErrorMessage(Activity activity, int message) {
            super(activity, message, Snackbar.LENGTH_INDEFINITE);
        }

        @Override
        public void run() {
            super.run();
        }

    }

    /**
     * Replaces the base run so that retry buys the stored event again instead of refreshing.
     */
    private class BuyErrorMessage extends ErrorMessage {
        private int mEventId;

        BuyErrorMessage(Activity activity, int message) {
            super(activity, message);
        }

        @Override
        public void run() {
            mSnack = SnackBarHelper.createSnackBar(
                mActivity,
                mMessage,
                getString(R.string.retry),
                mSnackBarDuration,
                view -> mPresenter.buy(mEventId));
            mSnack.show();
        }

        public BuyErrorMessage setEventId(int eventId) {
            mEventId = eventId;
            return this;
        }
    }

    /**
     * The retry lambda reads mEventData when tapped, so it uses whatever setEventData stored last.
     */
    private class StreamErrorMessage extends ErrorMessage {
        private EventData mEventData;


        StreamErrorMessage(Activity activity, int message) {
            super(activity, message);
            mActionListener =
                view -> mPresenter.fetchEventDetails(mEventData);
        }

        public StreamErrorMessage setEventData(EventData data) {
            mEventData = data;
            return this;
        }
    }

    /**
     * A runnable that, when posted and run, shows a snackbar with a retry action. Two constructors
     * keep duration 0, one takes a duration, and only one takes a custom action; the others
     * default to onRefresh. run wraps mActionListener in a lambda so the field is read on click,
     * which lets subclasses replace it after construction.
     */
    private class ErrorMessage implements Runnable {
        protected View.OnClickListener mActionListener;
        protected Activity mActivity;
        protected String mMessage;
        protected int mSnackBarDuration;

        ErrorMessage(Activity activty, int message) {
            mMessage = activty.getString(message);
            mActivity = activty;
            mSnackBarDuration = 0;
            mActionListener = view -> EventsFragment.this.onRefresh();
        }

        ErrorMessage(Activity activity, int message, int length) {
            mMessage = activity.getString(message);
            mActivity = activity;
            mSnackBarDuration = length;
            mActionListener = view -> EventsFragment.this.onRefresh();
        }

        ErrorMessage(Activity activity, int message, View.OnClickListener actionListener) {
            mMessage = activity.getString(message);
            mActivity = activity;
            mSnackBarDuration = 0;
            mActionListener = actionListener;
        }

        @Override
        public void run() {
            mSnack = SnackBarHelper.createSnackBar(mActivity,
                mMessage,
                getString(R.string.retry),
                mSnackBarDuration,
                view -> mActionListener.onClick(view));
            mSnack.show();
        }

        protected ErrorMessage setMessage(String message) {
            // A null or empty message is ignored and the resource text is kept.
            if (message != null && !message.isEmpty()) {
                mMessage = message;
            }
            return this;
        }
    }
}
