/*
 * Shows one event's details screen: it reads the event from the intent or the saved state, fills
 * the header and text views, creates a VodEventPresenterImpl and asks it to load the event, then
 * takes its results through the EventDetailsView methods. The view updates the presenter triggers
 * are posted on a Handler with a one-second delay, and onDestroy removes the pending show-play,
 * retry and stop-refresh tasks and tells the presenter the view is gone. A shared-element enter
 * transition from a thumbnail is postponed until the cached image loads or fails, or a one-second
 * fallback fires, and the details content fades in when that transition ends. Play opens preview
 * mode or VR mode with the loaded viewports.
 */
package net.lanlavia.app.details.impl;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.Transition;
import android.text.TextUtils;
import android.transition.TransitionSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.a.AnalyticsTracker;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.data.model.StreamData;
import net.lanlavia.app.details.EventDetailsCallback;
import net.lanlavia.app.details.EventDetailsView;
import net.lanlavia.app.details.ui.CameraListAdapter;
import net.lanlavia.app.details.ui.TextSizeTransition;
import net.lanlavia.app.signin.impl.LoginActivity;
import net.lanlavia.app.utils.DisplayUtils;
import net.lanlavia.app.utils.IntentUtils;
import net.lanlavia.app.utils.NativeConfig;
import net.lanlavia.app.utils.Utils;
import net.lanlavia.app.utils.ui.SnackBarHelper;
import net.lanlavia.app.utils.ui.TypefaceHelper;
import net.lanlavia.playback.format.config.ViewportConfig;

public class StreamDetailsActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener,
        SwipeRefreshLayout.OnRefreshListener, EventDetailsView, CameraListAdapter.OnItemClickListener {

    @BindView(R.id.appbar)
    protected AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.card_thumb)
    ImageView mStreamThumb;
    @BindView(R.id.scroll_view_refresh)
    SwipeRefreshLayout mRefreshView;
    @BindView(R.id.details_event_name)
    TextView mEventName;
    @BindView(R.id.details_author)
    TextView mProvidedBy;
    @BindView(R.id.details_content_container)
    ViewGroup mDetailsContent;
    @BindView(R.id.details_description)
    TextView mDescription;
    @BindView(R.id.details_access)
    TextView mAccess;
    @BindView(R.id.details_duration)
    TextView mDuration;
    @BindView(R.id.card_live)
    TextView mLive;
    @BindView(R.id.details_play)
    Button mPlayButton;
    @BindView(R.id.details_dot)
    View mSeparator;
    @BindView(R.id.details_play_container)
    View mPlayContainer;
    @BindView(R.id.details_processing_progress)
    View mProgress;

    /**
     * Snackbar from the latest RetryTask run; each run replaces it with a new one.
     */
    private Snackbar snackbar;
    private AnalyticsTracker analytics;
    /**
     * Current event: starts from the intent or the saved state, is replaced by showEventDetails
     * with loaded data, is saved in onSaveInstanceState and is returned as the result on back.
     */
    private EventData eventData;
    private EventDetailsCallback presenter;
    /**
     * Viewport configs from the last showEventDetails call; they stay null until that runs, and
     * play() passes them on.
     */
    private ArrayList<ViewportConfig> viewports;
    private String[] pricingTypes;
    /**
     * Main-thread handler made in onCreate; onDestroy removes its pending tasks and then sets it
     * to null.
     */
    private Handler handler;
    /**
     * Set true when onOffsetChanged makes the play container visible and false when it hides it,
     * so setVisibility runs only when that state flips.
     */
    private boolean playContainerHidden = false;

    /**
     * Puts the play button in its ready state: play label, progress view gone, icons fully opaque
     * and button enabled; showPlayButton posts it.
     */
    private Runnable showPlayButtonTask = new Runnable() {
        @Override
        public void run() {
            mPlayButton.setText(R.string.text_button_play);
            mProgress.setVisibility(View.GONE);
            setPlayButtonAlpha(true);
            mPlayButton.setEnabled(true);
        }
    };

    /**
     * Ends the pull-to-refresh spinner; hideRefreshing posts it.
     */
    private Runnable stopRefreshTask = new Runnable() {
        @Override
        public void run() {
            mRefreshView.setRefreshing(false);
        }
    };

    /**
     * Shows a snackbar with an error message and a retry action that reruns onRefresh. A single
     * instance is shared, so withMessage overwrites the message of a run that is still pending.
     */
    private class RetryTask implements Runnable {
        private String message;

        public RetryTask withMessage(String msg) {
            this.message = msg;
            return this;
        }
        @Override
        public void run() {
            // The snackbar is anchored on the parent of the app bar.
            snackbar = SnackBarHelper.createSnackBar(StreamDetailsActivity.this,
                    (View) mAppBarLayout.getParent(), message,
                    StreamDetailsActivity.this.getString(R.string.retry),
                    this::onRetryClicked);
            snackbar.show();
        }

        private void onRetryClicked(View view) {
            onRefresh();
        }
    }

    private RetryTask retryTask = new RetryTask();

    /**
     * Fallback posted one second after onCreate: starts the postponed enter transition even if
     * Picasso has not answered yet, and cancels the thumbnail load.
     */
    private Runnable transitionTask = new Runnable() {
        @Override
        public void run() {
            supportStartPostponedEnterTransition();
            Picasso.with(StreamDetailsActivity.this).cancelRequest(mStreamThumb);
        }
    };
    /**
     * Passes the extras of the returned intent on to Utils.openVrModeWithBundle.
     */
    private void openVrMode(Intent data) {
        Utils.openVrModeWithBundle(this, (LanlaViaApp) getApplication(), data.getExtras());
    }

    private void onBackClicked(View view) {
        this.onBackPressed();
    }

    /**
     * Makes the button's relative compound drawables fully opaque (255) when mPlay is true and
     * fully transparent (0) otherwise; empty drawable slots come back as null and are skipped.
     */
    private void setPlayButtonAlpha(boolean mPlay) {
        Drawable[] d = mPlayButton.getCompoundDrawablesRelative();
        int alpha = 0;
        if (mPlay)
            alpha = 255;
        for (Drawable dr : d) {
            if (dr != null) {
                dr.setAlpha(alpha);
            }
        }
    }

    /**
     * Reveals the screen after the enter transition, or at once when there is none: fades in the
     * play container, toolbar and details content over 200 ms each, installs the toolbar as the
     * action bar with a back chevron, and registers for app bar offset changes.
     */
    private void animateContentIn() {
        mPlayContainer.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // not in use
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the fade registers the offset listener once more; it is also added
                // right after the animations start, further down.
                StreamDetailsActivity.this.mAppBarLayout.addOnOffsetChangedListener(StreamDetailsActivity.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // not in use
            }
        });
        mPlayContainer.startAnimation(animation);
        // getSupportActionBar below relies on the toolbar installed here, so these calls must stay
        // in this order.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        AlphaAnimation toolbarAnimation = new AlphaAnimation(0, 1);
        toolbarAnimation.setDuration(200);
        toolbarAnimation.setFillAfter(true);
        mToolbar.startAnimation(toolbarAnimation);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationIcon(getDrawable(R.drawable.ic_chevron_left_24dp));
        mToolbar.setNavigationOnClickListener(this::onBackClicked);
        // From here the container's alpha follows the app bar collapse, while the fade animation
        // is still running.
        mAppBarLayout.addOnOffsetChangedListener(StreamDetailsActivity.this);
        AlphaAnimation contentAnimation = new AlphaAnimation(0, 1);
        contentAnimation.setDuration(200);
        mDetailsContent.setVisibility(View.VISIBLE);
        mDetailsContent.startAnimation(contentAnimation);
    }

    /**
     * Posts showPlayButtonTask one second later instead of updating at once, like the other
     * updates the presenter drives.
     */
    @Override
    public void showPlayButton() {
        handler.postDelayed(showPlayButtonTask, 1000);
    }

    /**
     * Fades the play container as the app bar collapses: fraction is how far it has scrolled, e.g.
     * offset -150 with a 300 px scroll range gives 0.5 and alpha 0.5. At full collapse (1.0) the
     * container becomes GONE, and any smaller fraction makes it VISIBLE again, each only when
     * playContainerHidden shows the other state was last applied.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int vOffset) {

        float fraction;
        int range = appBarLayout.getTotalScrollRange();
        fraction = Math.abs(vOffset) / (float) range;
        mPlayContainer.setAlpha(1.0f - fraction);
        if (fraction == 1.0f && playContainerHidden) {
            mPlayContainer.setVisibility(View.GONE);
            playContainerHidden = false;
        } else if (fraction < 1.0f && !playContainerHidden) {
            mPlayContainer.setVisibility(View.VISIBLE);
            playContainerHidden = true;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    public void setEventData(EventData event) {
        this.eventData = event;
    }

    /**
     * Takes the loaded event but copies the favorite and playable flags of the event already held
     * onto it before replacing eventData; a null event is reported as a stream error. Nothing is
     * redrawn here; onResume, play, refresh and back read the new data later.
     */
    @Override
    public void showEventDetails(EventData event, ArrayList<ViewportConfig> viewports) {
        if (null == event) {
            showError(EventDetailsCallback.ErrorType.StreamError);
            return;
        }

        event.setFavorite(eventData.isFavorite());
        event.setPlayable(eventData.isPlayable());
        this.eventData = event;
        this.viewports = viewports;
    }

    /**
     * Maps the error type to a message string, with UnknownError and any other value falling back
     * to the unknown-server message, then posts the retry snackbar one second later.
     */
    @Override
    public void showError(EventDetailsCallback.ErrorType errorType) {
        int errorMessageId;

        switch (errorType) {
            case NetworkError:
                errorMessageId = R.string.internet_connection_not_available;
                break;
            case StreamError:
                errorMessageId = R.string.stream_not_available_error;
                break;
            case NotFoundError:
                errorMessageId = R.string.event_not_found_error;
                break;
            default:
                errorMessageId = R.string.unknown_server_error;
                break;
        }

        String errorMessage = getString(errorMessageId);
        handler.postDelayed(retryTask.withMessage(errorMessage), 1000);
    }

    @Override
    public void hideRefreshing() {
        // The spinner stops one second after the call, not at once.
        handler.postDelayed(stopRefreshTask, 1000);
    }

    @Override
    public void showSessionExpired() {
        int toastLength = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(getApplicationContext(),
                R.string.session_exp_text, toastLength);
        toast.show();
    }

    @Override
    public void openLogin() {
        // If LoginActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the activities
        // above it instead of stacking a new login screen.
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginIntent);
    }

    /**
     * Only a result for request code 999 with RESULT_OK opens VR mode from the returned extras,
     * and the open is posted to a new Handler so it runs after this callback returns; other
     * results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 999 &&
                Activity.RESULT_OK == resultCode) {
            new Handler().post(() -> openVrMode(data));
        }
    }

    /**
     * Stops offset updates and hides the play container before the exit transition, then returns
     * the current eventData, with any loaded changes and its kept flags, as an OK result.
     */
    @Override
    public void onBackPressed() {
        mAppBarLayout.removeOnOffsetChangedListener(this);
        mPlayContainer.setAlpha(0.f);
        Intent intent = new Intent();
        intent.putExtra("event_data", eventData);
        setResult(RESULT_OK, intent);
        supportFinishAfterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_details);
        ButterKnife.bind(this);
        NativeConfig.checkRepack(this);
        LanlaViaApp app = (LanlaViaApp) getApplication();
        CollapsingToolbarLayout c =
                ButterKnife.findById(this, R.id.collapsing_toolbar);
        // The collapsing toolbar's height is set to the y value of DisplayUtils.getToolbarMaxSize.
        AppBarLayout.LayoutParams p = (AppBarLayout.LayoutParams) c.getLayoutParams();
        Point maxSize = DisplayUtils.getToolbarMaxSize(this);
        p.height = maxSize.y;
        c.setLayoutParams(p);

        Intent i = getIntent();
        Bundle extras = i.getExtras();
        // A missing extra counts as true, so the shared-element path is the default.
        boolean animateFromThumbnail = extras.getBoolean("has_view_transition", true);

        // After recreation the saved copy wins over the intent's, so data loaded before the
        // restart is kept.
        eventData = (savedInstanceState == null)?
                    extras.getParcelable("event_data") :
                    savedInstanceState.getParcelable("event_data");
        // Creating the callback registers it as the enter shared-element callback; the event name
        // then gets a text-size transition from the medium to the large text size.
        SharedTextCallback callback = new SharedTextCallback(this);
        int mediumTextSize = R.dimen.medium_text_size;
        int largeTextSize = R.dimen.large_text_size;
        callback.addSharedText(mEventName, mediumTextSize, largeTextSize);
        // The enter transition waits for the thumbnail; the OFFLINE policy reads only from cache,
        // and either onSuccess or onError starts the transition.
        supportPostponeEnterTransition();
        Picasso.with(this)
                .load(Uri.parse(eventData.getThumbnail()))
                .fit()
                .centerCrop()
                .noFade()
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(mStreamThumb, new Callback() {
                    @Override
                    public void onSuccess() {
                        supportStartPostponedEnterTransition();
                    }

                    @Override
                    public void onError() {
                        supportStartPostponedEnterTransition();
                    }
                });

        AppDataComponent dataComponent = (AppDataComponent)getApplication();
        analytics = dataComponent.getAnalyticsTracker();
        // The view-item event is logged only when the event has a company.
        if (eventData.getCompany() != null) {
            analytics.logViewItem("" + eventData.getId(), eventData.getCompany());
        }

        // The presenter gets this activity as its view along with the app's data component, and
        // loadEvent starts loading the current event.
        presenter = new VodEventPresenterImpl(this, dataComponent);
        presenter.loadEvent(eventData);
        Resources r = getResources();
        pricingTypes = r.getStringArray(R.array.pricing_types);

        handler = new Handler();
        // transitionTask is the one-second fallback for the postponed transition.
        handler.postDelayed(transitionTask, 1000);

        TypefaceHelper.setTypeface(mPlayButton, "fonts/geomanist-regular-webfont.ttf", this);

        TypefaceHelper.setTypeface(mEventName, "fonts/geomanist-regular-webfont.ttf", this);
        mEventName.setText(eventData.getName());

        TypefaceHelper.setTypeface(mProvidedBy, "fonts/geomanist-regular-webfont.ttf", this);
        // Formats as the provided-by label, a space, then the company; a null company prints as
        // the text null.
        mProvidedBy.setText(
                String.format("%s %s",
                        this.getString(R.string.card_provided_by), eventData.getCompany()));

        TypefaceHelper.setTypeface(mDuration, "fonts/geomanist-regular-webfont.ttf", this);

        TypefaceHelper.setTypeface(mDescription, "fonts/geomanist-regular-webfont.ttf", this);
        mDescription.setText(eventData.getDescription());
        setEventData(eventData);
        if (eventData.isLive()) {
            TypefaceHelper.setTypeface(mLive, "fonts/geomanist-regular-webfont.ttf", this);
            mLive.setVisibility(View.VISIBLE);
        }
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setColorSchemeResources(R.color.accent);

        // With a thumbnail transition the content fades in when the shared-element enter
        // transition ends; otherwise it fades in at once.
        if (animateFromThumbnail) {
            getWindow().getSharedElementEnterTransition().addListener(new TransitionEndListener());
        } else {
            animateContentIn();
        }
    }

    /**
     * Tells the presenter first, then removes the pending show-play, retry and stop-refresh tasks
     * and the offset listener and cancels the thumbnail load, so those no longer reach this
     * activity.
     */
    @Override
    protected void onDestroy() {
        presenter.onViewDestroyed();
        if (handler != null) {
            handler.removeCallbacks(showPlayButtonTask);
            handler.removeCallbacks(retryTask);
            handler.removeCallbacks(stopRefreshTask);
            handler = null;
        }

        if (mAppBarLayout != null) {
            mAppBarLayout.removeOnOffsetChangedListener(this);
            mAppBarLayout = null;
        }

        Picasso.with(this).cancelRequest(mStreamThumb);

        super.onDestroy();
    }

    /**
     * Reloads the current event and shows the spinner; the retry snackbar also lands here, and the
     * spinner stays until stopRefreshTask runs.
     */
    @Override
    public void onRefresh() {
        presenter.loadEvent(eventData);
        mRefreshView.setRefreshing(true);
    }

    /**
     * The play button looks ready only when the first stream has at least one broadcast; otherwise
     * its icons are hidden and the progress view is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        analytics.setCurrentScreen(this, AnalyticsTracker.ScreenNames.SCREEN_EVENT_DETAILS, null);
        Button playButton = mPlayButton;

        // Each check guards the next, e.g. an empty stream list stops before get(0) is reached.
        if (eventData.getStreamData() != null &&
                !eventData.getStreamData().isEmpty() &&
                eventData.getStreamData().get(0).getBroadcasts() != null &&
                !eventData.getStreamData().get(0).getBroadcasts().isEmpty() ) {
            setPlayButtonAlpha(true);
            playButton.setText(R.string.text_button_play);
            mProgress.setVisibility(View.GONE);
        } else {
            setPlayButtonAlpha(false);
            mProgress.setVisibility(View.VISIBLE);
        }

        // Reapplies the button's current typeface in italic on each resume.
        playButton.setTypeface(playButton.getTypeface(), Typeface.ITALIC);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("event_data", eventData);
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.details_play)
    public void play() {
        analytics.logSelectContent(AnalyticsTracker.ContentType.EVENT, "" + eventData.getId());
        // As the events list opens an event: controls are hidden only for a featured VOD, and the
        // first stream with a preview URL opens preview mode, else the viewports open in VR mode.
        boolean isCap = !("VOD".equals(eventData.getType()) && eventData.getFeatured());
        // A featured VOD gives isCap false, while a live event or an unfeatured VOD gives true;
        // only the first stream with a non-empty preview URL is opened, and the loop returns after
        // it.
        for (StreamData stream : eventData.getStreamData()) {
            if (!TextUtils.isEmpty(stream.getVideoPreviewUrl())) {
                IntentUtils.openPreviewMode(this, stream.getVideoPreviewUrl(), viewports, isCap, 0);
                return;
            }
        }
        // Reached when no stream has a preview URL; it passes the viewports that showEventDetails
        // last stored.
        Utils.openVrModeWithViewportConfigs(this, (LanlaViaApp) getApplication(), viewports, isCap);
    }

    /**
     * Runs animateContentIn when the shared-element enter transition ends; the other callbacks do
     * nothing.
     */
    private class TransitionEndListener implements Transition.TransitionListener {

        @Override
        public void onTransitionStart(Transition transition) {
            // not in use.
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            animateContentIn();
        }

        @Override
        public void onTransitionCancel(Transition transition) {
            // not in use.
        }

        @Override
        public void onTransitionPause(Transition transition) {
            // not in use.
        }

        @Override
        public void onTransitionResume(Transition transition) {
            // not in use.
        }
    }

    /**
     * Animates text size on shared TextViews during the enter transition: each registered view
     * gets a TextSizeTransition added to the enter transition set, and its start and end pixel
     * sizes are stored. onSharedElementStart applies the start size; onSharedElementEnd applies
     * the end size and grows the view's bounds to fit.
     */
    public class SharedTextCallback extends SharedElementCallback {
        /**
         * For each view, first holds the start size and second the end size, both in pixels.
         */
        public Map<TextView, Pair<Integer, Integer>> textSizes;
        private final Activity activity;
        private final TransitionSet transitionSet;

        public SharedTextCallback(Activity activity) {
            textSizes = new HashMap<>();
            this.activity = activity;
            Transition transition = activity.getWindow().getSharedElementEnterTransition();

            // When the window's enter transition is already a TransitionSet, that same set
            // receives the transitions added later.
            if (!(transition instanceof TransitionSet)) {
                transitionSet = new TransitionSet();
                transitionSet.addTransition(transition);
            } else {
                transitionSet = (TransitionSet) transition;
            }

            // Registering in the constructor means creating the callback is enough to hook it into
            // the activity.
            activity.setEnterSharedElementCallback(this);
        }

        /**
         * Converts the two dimension resource ids to pixel sizes, then registers the view with
         * them.
         */
        public void addSharedText(TextView text, int initialSize, int finalSize) {
            Resources r = activity.getResources();
            this.registerSharedText(text, r.getDimensionPixelSize(initialSize),
                    r.getDimensionPixelSize(finalSize));
        }

        public void registerSharedText(TextView view, int initialSize, int finalSize) {
            Transition t = new TextSizeTransition();
            // The transition targets the view by id and by its current text as a transition name;
            // text set afterwards no longer matches the name target.
            t.addTarget(view.getId());
            t.addTarget(view.getText().toString());
            this.transitionSet.addTransition(t);
            this.textSizes.put(view, new Pair<>(initialSize, finalSize));
        }

        /**
         * Before start values are captured, each registered shared view is set to its start pixel
         * size; unregistered views are skipped.
         */
        @Override
        public void onSharedElementStart(List<String> names, List<View> starts, List<View> endSnaps) {
            for (View start : starts) {
                if (!this.textSizes.containsKey(start)) continue;

                TextView textView = (TextView) start;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSizes.get(start).first);
            }
        }

        /**
         * Applies the end size, remeasures with no constraints and moves right and bottom by the
         * size change, e.g. a 200x40 view that measures 260x52 at the end size gets right +60 and
         * bottom +12.
         */
        @Override
        public void onSharedElementEnd(List<String> names, List<View> starts, List<View> endSnaps) {
            for (View start : starts) {
                if (!this.textSizes.containsKey(start)) continue;

                TextView textView = (TextView) start;

                int width = textView.getMeasuredWidth();
                int height = textView.getMeasuredHeight();

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSizes.get(start).second);
                textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                int finalWidth = textView.getMeasuredWidth();
                int finalHeight = textView.getMeasuredHeight();

                textView.layout(
                        textView.getLeft(),
                        textView.getTop(),
                        textView.getRight() + (finalWidth - width),
                        textView.getBottom() + (finalHeight - height));
            }
        }
    }
}
