/*
 * Shows one on-demand event with its thumbnail, title, description, company and an optional cloud
 * info section, and starts playback when asked. The event and two flags come from the launching
 * intent or, after recreation, from saved state. A play click hands the event to a
 * WatchNowPresenterImpl, which calls back through the PlaybackView methods here to hide the
 * button, open the viewports or report an error. Errors reach the user as a snackbar posted one
 * second later through a handler. The play button returns whenever the screen resumes, and
 * destroying the screen disposes any request still pending in the presenter.
 */
package net.lanlavia.app.details.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.lanlavia.app.BaseActivity;
import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.details.PlaybackCallback;
import net.lanlavia.app.details.PlaybackView;
import net.lanlavia.app.utils.IntentUtils;
import net.lanlavia.app.utils.Utils;
import net.lanlavia.app.utils.ui.SnackBarHelper;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.sharelib.LogUtil;

public class VODEventDetailsActivity extends BaseActivity implements PlaybackView {


    /**
     * Bound fields are package-visible because the binding class assigns them directly.
     */
    @BindView(R.id.card_thumb)
    ImageView mStreamThumb;

    @BindView(R.id.details_play)
    TextView  mPlayButton;

    @BindView(R.id.description)
    TextView mDescriptionTxtView;

    @BindView(R.id.title)
    TextView mTitleTxtView;

    @BindView(R.id.company_name)
    TextView byCompanyTextView;

    @BindView(R.id.progressIndicator)
    FrameLayout progressIndicator;

    @BindView(R.id.snackBarView)
    FrameLayout snackBarView;

    @BindView(R.id.visit_lp_cloud_text)
    TextView     lpCloudInfoText;

    @BindView(R.id.cloud_lp_link_text)
    TextView     lpCloudLinkText;

    private EventData         event;

    private PlaybackCallback     presenter;

    private Handler              handler;

    /**
     * One runnable is reused for every error, so each post replaces its message.
     */
    private SnackBarRunnable     snackBarRunnable = new SnackBarRunnable();

    private boolean              cloudInfoVisible = false;

    private Snackbar             snackBar;

    private boolean capRequired = false;

    private String tag = VODEventDetailsActivity.class.getSimpleName();

    /**
     * The cloud section flag is always false when launched from here, and the cap flag is not set,
     * so onCreate reads it as false.
     */
    public static void start(Context context, EventData event) {

        Intent intent = new Intent(context, VODEventDetailsActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("event_data", event);
        args.putBoolean("show_lanlavia_cloud_info_section", false);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    private void showSnackBar(String message) {

        // The snackbar is created once and then reused; only its text changes.
        if (snackBar == null) {
            snackBar = SnackBarHelper.createSnackBar(this, snackBarView, message, null, null);
        }
        snackBar.setText(message);
        snackBar.show();
    }


    @OnClick(R.id.back_button)
    public void OnBackClicked(View v) {

        finish();
    }

    @OnClick(R.id.details_play)
    public void OnPlayButtonPressed(View v) {

        // The presenter first calls hidePlayback to swap the button for the spinner, then fetches
        // broadcasts.
        presenter.onPlaybackReady(event);
    }

    @Override
    public void hidePlayback() {

        mPlayButton.setVisibility(View.GONE);
        progressIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void showViewports(ArrayList<ViewportConfig> viewports) {

        LogUtil.v(tag, "watch Event");
        // Opens the playback screen using the app instance, the event name, the live flag and the
        // cap flag held by this screen.
        Utils.openMonoViewWithViewportConfigs(this, (LanlaViaApp) getApplication(), event.getName(), viewports, event.isLiveStreaming(), capRequired);
    }

    @Override
    public void showPlaybackError(PlaybackCallback.PlaybackError error) {

        int resId;

        // Each known playback error maps to its own message; any other value gets the generic
        // server error text.
        switch (error) {
            case NetworkError:
                resId = R.string.internet_connection_not_available;
                break;
            case StreamError:
                resId = R.string.stream_not_available_error;
                break;
            case NotFoundError:
                resId = R.string.event_not_found_error;
                break;
            case StreamNotReadyError:
                resId = R.string.stream_not_ready;
                break;
            default:
                resId = R.string.unknown_server_error;
                break;
        }
        String message = getString(resId);
        // Example: if two errors arrive within one second, the same runnable is posted twice, and
        // because setMessage overwrote the field, both runs show the second message.
        handler.postDelayed(snackBarRunnable.setMessage(message), 1000);
    }

    @Override
    public void onPlaybackEnded() {

        mPlayButton.setVisibility(View.VISIBLE);
        progressIndicator.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle instance) {

        super.onCreate(instance);
        setContentView(R.layout.activity_vod_event_detail);
        ButterKnife.bind(this);

        // Created on the main thread, so the delayed snackbar also runs there.
        handler = new Handler();
        AppDataComponent dataComponent = ((AppDataComponent) getApplication());
        presenter = new WatchNowPresenterImpl(this, dataComponent);

        Bundle data = getIntent().getExtras();
        // A first launch reads the intent extras; on recreation the saved state is read instead,
        // but only when the intent also had extras.
        if (instance == null) {
            if (data != null) {
                event = data.getParcelable("event_data");
                cloudInfoVisible = data.getBoolean("show_lanlavia_cloud_info_section");
                // Defaults to false when the key is absent.
                capRequired = data.getBoolean("is_cap_required", false);
            }

        } else if (data != null) {
            event = instance.getParcelable("event_data");
            cloudInfoVisible = instance.getBoolean("show_lanlavia_cloud_info_section");
            capRequired = instance.getBoolean("is_cap_required", false);
        }
        // Visible at the start; hidePlayback later swaps it for the progress indicator.
        mPlayButton.setVisibility(View.VISIBLE);
        if (event != null) {
            // The placeholder shows while the image loads and also replaces it if the load fails.
            Picasso
                            .with(this)
                            .load(Uri.parse(event.getThumbnail()))
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.placeholder_event_thumb)
                            .error(R.drawable.placeholder_event_thumb)
                            .into(mStreamThumb);
            mDescriptionTxtView.setText(event.getDescription());
            mTitleTxtView.setText(event.getName());
            byCompanyTextView.setText(getString(R.string.by_company, event.getCompany()));
        }
        if (cloudInfoVisible) {
            lpCloudInfoText.setVisibility(View.VISIBLE);
            lpCloudLinkText.setVisibility(View.VISIBLE);
        } else {
            lpCloudInfoText.setVisibility(View.GONE);
            lpCloudLinkText.setVisibility(View.GONE);
        }
        lpCloudLinkText.setOnClickListener(cloudLinkListener);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Disposes the broadcast request still in flight, if there is one, so its callbacks no
        // longer reach this finished screen.
        presenter.onPlaybackStarted();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Returning from playback restores the play button and hides the spinner.
        onPlaybackEnded();
    }

    @Override
    protected void onSaveInstanceState(Bundle data) {

        super.onSaveInstanceState(data);
        // These three keys match the ones onCreate reads back.
        data.putParcelable("event_data", event);
        data.putBoolean("show_lanlavia_cloud_info_section", cloudInfoVisible);
        data.putBoolean("is_cap_required", capRequired);
    }


    private class SnackBarRunnable implements Runnable {


        private String message;


        /**
         * Returns itself so it can be passed straight to postDelayed.
         */
        public SnackBarRunnable setMessage(String message) {

            this.message = message;
            return this;
        }


        @Override
        public void run() {

            showSnackBar(message);
        }

    }

    /**
     * Opens a fixed cloud address in the browser when the link text is tapped.
     */
    private View.OnClickListener cloudLinkListener = new View.OnClickListener() {


        @Override
        public void onClick(View view) {

            Uri uri = Uri.parse("https://cloud.example/");
            IntentUtils.openUriInBrowser(VODEventDetailsActivity.this, uri);
        }
    };

}
