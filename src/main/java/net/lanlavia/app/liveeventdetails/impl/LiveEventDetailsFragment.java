/*
 * Drives the live event details screen. It shows the event through a RecyclerView adapter,
 * switches the visible action buttons by event state, and forwards user actions to a
 * LiveEventDetailsPresenter. The presenter answers through the LiveEventDetailsView methods to
 * update the adapter, show progress dialogs or snackbar errors, or open other screens. The
 * presenter is built in onActivityCreated and then called from onResume, onPause and onDestroy.
 * The start, cancel and end buttons change the local state and UI at once instead of waiting for
 * the presenter, and starting arms a flag that opens the share screen once when an event code
 * arrives.
 */
package net.lanlavia.app.liveeventdetails.impl;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessible;
import net.lanlavia.app.cameracontrol.utils.NetUtils;
import net.lanlavia.app.cameracontrol.webcontrol.impl.WebControlActivity;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.data.model.EventData.EventState;
import net.lanlavia.app.liveeventdetails.LiveEventDetailsPresenter;
import net.lanlavia.app.liveeventdetails.LiveEventDetailsView;
import net.lanlavia.app.liveeventdetails.StreamDestination;
import net.lanlavia.app.liveeventdetails.StreamDestination.DestinationType;
import net.lanlavia.app.shareeventcode.impl.ShareEventCodeActivity;
import net.lanlavia.app.utils.Utils;
import net.lanlavia.app.utils.Utils.CameraUtils;
import net.lanlavia.app.utils.ui.ProgressDialogHelper;
import net.lanlavia.app.utils.ui.SnackBarHelper;
import net.lanlavia.app.utils.Constants;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.sharelib.LogUtil;

@Keep
public class LiveEventDetailsFragment extends LiveEventDetailsBaseFragment implements LiveEventDetailsView {

    @BindView(R.id.liveEventDetailsToolbar)
    Toolbar mToolbar;
    @BindView(R.id.liveEventDetailsRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.previewButton)
    ImageButton previewButton;
    @BindView(R.id.startStreamingButton)
    Button startStreamingButton;
    @BindView(R.id.cancelStreamingButton)
    Button cancelStreamingButton;
    @BindView(R.id.endStreamingButton)
    Button endStreamButton;
    @BindView(R.id.endedButton)
    Button endedButton;
    @BindView(R.id.snackBarView)
    FrameLayout snackBarView;

    /**
     * Null until onCreateOptionsMenu runs; updateEditOption does nothing before then.
     */
    private Menu optionsMenu;
    /**
     * Created in onActivityCreated; the lifecycle callbacks and button listeners call it without a
     * null check, so they rely on that having run first.
     */
    private LiveEventDetailsPresenter presenter;

    /**
     * One snackbar is reused for every message; it is tied to snackBarView and reset in
     * onViewCreated when a new view is bound.
     */
    private Snackbar mSnackBar;
    /**
     * At most one progress dialog is held; showProgress dismisses a showing one before creating
     * the next.
     */
    private ProgressDialog mProgress;

    //Adapter
    private final LiveEventDetailsAdapter.LiveEventDetailsCallback adapterCallback = new LiveEventDetailsAdapter.LiveEventDetailsCallback() {
        @Override
        public void onAdjustCameraSettings() {
            presenter.adjustCameraSettings();
        }

        @Override
        public void openEditView() {
            goToEditView();
        }

        @Override
        public void setEventPublic(boolean isPublic) {
            LogUtil.v(LOG_TAG, "setEventPublic = " + isPublic);
            presenter.setEventPublic(isPublic);
        }

        @Override
        public void shareEventCode(String subject) {
            // Sharing needs a context, so a tap while the fragment is detached is dropped.
            if (getContext() != null) {
                presenter.shareEventCode(getContext(), subject);
            }
        }

        @Override
        public void showEventDestinationsInfo() {
            // findNavController needs the fragment's view, which is null before onCreateView and
            // after the view is destroyed.
            if (getView() != null) {
                Navigation.findNavController(getView()).navigate(net.lanlavia.app.R.id.showEventDestinations);
            }
        }

        @Override
        public void showShareEventCodePage(String subject) {
            if (getContext() != null) {
                ShareEventCodeActivity.start(getContext(), subject);
            }
        }
    };

    /**
     * Field initializers run in source order, so adapterCallback must stay declared above this
     * line or the adapter would receive null.
     */
    private LiveEventDetailsAdapter mAdapter = new LiveEventDetailsAdapter(adapterCallback);
    private MenuItem editButton;
    /**
     * Set by the start button and cleared in updateEventCode, so the share screen opens at most
     * once per start, and only for a non-empty event code.
     */
    private boolean shouldShowShareEventCodePopUp = false;
    /**
     * Last state passed to updateState; the edit menu item is visible only while this is OFF_AIR.
     */
    private EventState currentState = EventState.OFF_AIR;
    private String LOG_TAG = LiveEventDetailsFragment.class.getSimpleName();

    ///Private methods
    private void createAndShowSnackbar(String msg) {
        // Created on first use; later messages only replace the text of the same snackbar.
        if (mSnackBar == null) {
            mSnackBar = SnackBarHelper.createSnackBar(getActivity(), snackBarView, msg, null, null);
        }
        mSnackBar.setText(msg);
        mSnackBar.show();
    }

    /**
     * Returns whether navigation happened; onOptionsItemSelected returns this value as its handled
     * flag.
     */
    private boolean goToEditView() {
        if (getView() != null) {
            Navigation.findNavController(getView()).navigate(net.lanlavia.app.R.id.editLiveEventDetails);
            return true;
        }
        return false;
    }

    /**
     * Shows a progress dialog with given message
     * @param message
     */
    private void showProgress(String message) {
        // Dismissing first keeps dialogs from stacking when two progress messages come in a row.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress = ProgressDialogHelper.create(getContext(), message);
        // Not cancelable, so only hideProgressDialog, onPause or onResume remove it.
        mProgress.setCancelable(false);
        mProgress.show();
    }

    /**
     * Called from both onCreateOptionsMenu and updateState, because either the menu or the state
     * can be set first.
     */
    private void updateEditOption() {
        if (optionsMenu != null) {
            editButton = optionsMenu.findItem(net.lanlavia.app.R.id.liveEventDetailsEditButton);
            if (editButton != null) {
                editButton.setVisible(currentState == EventState.OFF_AIR);
            }
        }
    }

    @Override
    public void goToCameraWebControl(EventData eventData) {

        // The hosting activity is finished before the camera web control screen starts, so these
        // details are closed rather than left behind it.
        if (getActivity() != null) {
            getActivity().finish();
        }

        // load camera web control screen
        WebControlActivity.startActivity(getActivity(), eventData, NetUtils.urlFromIp(Constants.CAMERA_STATIC_IP));
    }

    @Override
    public void hideProgressDialog() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // instantiate presenter
        AppDataComponent appDataComponent = (AppDataComponent) getActivity().getApplication();
        // The application object must implement both AppDataComponent and CameraDataAccessible, or
        // these casts throw ClassCastException.
        CameraDataAccessible connection = (CameraDataAccessible) getActivity().getApplication();
        // The presenter receives the event data as it is now; later versions are passed again
        // through uiResumed and the button handlers.
        presenter = new LiveEventDetailsPresenterImpl(this, appDataComponent, connection, getCurrentEventData());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(net.lanlavia.app.R.menu.live_event_details_menu, menu);
        optionsMenu = menu;
        // Applies the state already set to the newly inflated edit item.
        updateEditOption();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_live_event_details, container, false);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow acts as back and is reported handled even with no activity.
            case android.R.id.home:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                return true;
            case net.lanlavia.app.R.id.liveEventDetailsEditButton:
                return goToEditView();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // presenter
        presenter.uiPaused();

        if (mSnackBar != null) {
            mSnackBar.dismiss();
        }

        // The dialog reference is cleared on pause while the snackbar is kept for reuse.
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // toolbar
        setupToolbar(mToolbar);

        // A dialog still held here is dismissed so none stays up after resuming; the reference
        // itself is kept.
        if (mProgress != null) {
            mProgress.dismiss();
        }

        // presenter
        presenter.uiResumed(getCurrentEventData());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bind views
        ButterKnife.bind(this, view);
        // The snackbar built for an earlier view is dropped so the next message creates one on the
        // new snackBarView.
        mSnackBar = null;

        // Set up RecyclerView & Adapter
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mRecyclerView.setAdapter(mAdapter);

        String cameraName;
        String cameraSsid;
        boolean shouldEnableStartButton;
        // Start is enabled only when at least one camera is attached, and then the first camera's
        // name and SSID are shown, with a null or empty name shown as an empty string. With no
        // camera, the name slot shows a placeholder string and the SSID is empty.
        if (getCurrentEventData().getCameraList().size() > 0) {
            shouldEnableStartButton = true;
            cameraName = getCurrentEventData().getCameraList().get(0).getName();
            cameraName = TextUtils.isEmpty(cameraName) ? "" : cameraName;
            cameraSsid = CameraUtils.getCameraSSIDFromCameraId(getCurrentEventData().getCameraList().get(0).getId());
        } else {
            shouldEnableStartButton = false;
            cameraName = getContext().getString(net.lanlavia.app.R.string.live_event_no_camera_attached);
            cameraSsid = "";
        }

        updateCamera(cameraName, cameraSsid);
        startStreamingButton.setEnabled(shouldEnableStartButton);

        cancelStreamingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The UI is reset right away without waiting for the presenter: the destination
                // list returns to a single LIVE_PLANET entry with an empty value and the state to
                // OFF_AIR.
                presenter.cancelPrepareStreaming(getCurrentEventData());

                ArrayList<StreamDestination> streamDestinationList = new ArrayList<>();
                streamDestinationList.add(new StreamDestination(DestinationType.LIVE_PLANET,""));
                updateDestinationInfo(streamDestinationList);

                updateState(EventState.OFF_AIR);
                getCurrentEventData().setState(EventState.OFF_AIR.name());

            }
        });

        endStreamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is set to COMPLETED before endStreaming is called, so the presenter
                // receives event data already marked COMPLETED.
                updateState(EventState.COMPLETED);
                getCurrentEventData().setState(EventState.COMPLETED.name());
                presenter.endStreaming(getCurrentEventData());
            }
        });

        this.startStreamingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with cancel, the destination list is reset to one LIVE_PLANET entry; the
                // state then moves to PROCESSING and the share pop-up is armed for the next event
                // code.
                presenter.startPrepareStreaming(getCurrentEventData());

                ArrayList<StreamDestination> streamDestinationList = new ArrayList<>();
                streamDestinationList.add(new StreamDestination(DestinationType.LIVE_PLANET,""));
                updateDestinationInfo(streamDestinationList);

                getCurrentEventData().setState(EventState.PROCESSING.name());
                updateState(EventState.PROCESSING);
                shouldShowShareEventCodePopUp = true;
            }
        });

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.watchPreview();
            }
        });
    }

    @Override
    public void setEventPublicSwitchChecked(boolean isEventPublic) {
        mAdapter.eventPrivacySetting.set(isEventPublic);
    }

    @Override
    public void showCancelStreamFailedError() {
        createAndShowSnackbar(getResources().getString(net.lanlavia.app.R.string.error_canceling_stream_prep));
    }

    @Override
    public void showCheckingCameraConnProgressDialog() {
        showProgress(getResources().getString(net.lanlavia.app.R.string.checking_cam_connection));
    }

    @Override
    public void showConnectToCameraAPError(String cameraName) {
        createAndShowSnackbar(getResources().getString(net.lanlavia.app.R.string.live_event_not_connected_to_cam, cameraName));
    }

    @Override
    public void showDataFetchError() {
        createAndShowSnackbar(getResources().getString(net.lanlavia.app.R.string.error_fetching_data));
    }

    @Override
    public void showEndStreamFailedError() {
        createAndShowSnackbar(getResources().getString(net.lanlavia.app.R.string.error_end_stream));
    }

    @Override
    public void showFetchingStreamProgressDialog() {
        showProgress(getResources().getString(net.lanlavia.app.R.string.fetching_preview_stream));
    }

    @Override
    public void showPrepareStreamFailedError() {
        createAndShowSnackbar(getResources().getString(net.lanlavia.app.R.string.error_preparing_stream));
    }

    @Override
    public void showStartStreamingFailedError() {
        createAndShowSnackbar(getResources().getString(net.lanlavia.app.R.string.error_starting_streaming));
    }

    @Override
    public void showStreamLoadError() {
        createAndShowSnackbar(getResources().getString(net.lanlavia.app.R.string.error_fetching_stream));
    }

    @Override
    public void showUpdateEventPrivacySettingError() {
        createAndShowSnackbar(getResources().getString(net.lanlavia.app.R.string.error_updating_privacy_setting));
    }

    @Override
    public void showUpdatePrivacySettingProgressDialog() {
        showProgress(getResources().getString(net.lanlavia.app.R.string.updating_privacy_setting));
    }

    @Override
    public void updateCamera(String name, String ssid) {
        mAdapter.cameraName.set(name);
        mAdapter.cameraSSID.set(ssid);
    }

    @Override
    public void updateDestinationInfo(List<StreamDestination> streamDestinationList) {
        mAdapter.updateWithStreamDestination(streamDestinationList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateEventCode(String eventCode) {
        mAdapter.eventCode.set(eventCode);
        mAdapter.notifyDataSetChanged();
        // The flag is cleared before the share screen starts, so later event code updates do not
        // open it again.
        if (! TextUtils.isEmpty(eventCode) && shouldShowShareEventCodePopUp && getContext() != null) {
            shouldShowShareEventCodePopUp = false;
            ShareEventCodeActivity.start(getContext(), eventCode);
        }
    }

    @Override
    public void updateEventObj(EventData eventData) {
        // The host activity must be a LiveEventDetailsActivity or the cast throws.
        if (getActivity() != null) {
            ((LiveEventDetailsActivity)getActivity()).setCurrentEventData(eventData);
        }
    }

    @Override
    public void updateLiveTimeStream(String timeStamp) {
        mAdapter.timeStringObservableField.set(timeStamp);
    }

    @Override
    public void updateLoadingProgress(Integer progress) {
        // Clamps to 0..100: -5 becomes 0, 140 becomes 100, and 42 stays 42.
        mAdapter.loadingProgress.set(progress < 0 ? 0: progress > 100? 100: progress);
    }

    @Override
    public void updateState(EventState state) {
        // Each state change refreshes the adapter, asks the presenter for stream destinations,
        // hides all five action buttons and then shows only those for the new state; a state with
        // no case below leaves them all hidden.
        currentState = state;

        mAdapter.updateWithEventData(getCurrentEventData(), state);

        presenter.getStreamDestinations();

        //Hide all buttons
        previewButton.setVisibility(View.GONE);
        startStreamingButton.setVisibility(View.GONE);
        cancelStreamingButton.setVisibility(View.GONE);
        endStreamButton.setVisibility(View.GONE);
        endedButton.setVisibility(View.GONE);

        LogUtil.v(LOG_TAG, "current state: " + state);
        // Run before the switch so the edit item follows currentState; the non-OFF_AIR cases also
        // hide it directly.
        updateEditOption();
        switch (state) {
            case OFF_AIR:
                View buttonToShow = startStreamingButton;
                buttonToShow.setVisibility(View.VISIBLE);

                break;

            case PREPARING:
                if (editButton != null) {
                    editButton.setVisible(false);
                }
                buttonToShow = cancelStreamingButton;
                buttonToShow.setVisibility(View.VISIBLE);

                break;

            case PROCESSING:
                if (editButton != null) {
                    editButton.setVisible(false);
                }
                buttonToShow = cancelStreamingButton;
                buttonToShow.setVisibility(View.VISIBLE);

                break;
            // STREAMING is the only state that shows two buttons, preview and end.
            case STREAMING:
                if (editButton != null) {
                    editButton.setVisible(false);
                }
                previewButton.setVisibility(View.VISIBLE);
                buttonToShow = endStreamButton;
                buttonToShow.setVisibility(View.VISIBLE);

                break;

            case COMPLETED:
                if (editButton != null) {
                    editButton.setVisible(false);
                }
                buttonToShow = endedButton;
                buttonToShow.setVisibility(View.VISIBLE);

                break;

        }

    }

    @Override
    public void watchEvent(ArrayList<ViewportConfig> viewportConfigList) {
        // Requires the host activity to be a LiveEventDetailsActivity and the application to be
        // LanlaViaApp; the current event's name and live-streaming flag go along with the viewport
        // configs.
        Utils.openMonoViewWithViewportConfigs((LiveEventDetailsActivity) getActivity(),
                (LanlaViaApp) getActivity().getApplication(),
                getCurrentEventData().getName(),
                viewportConfigList,
                getCurrentEventData().isLiveStreaming(),
                true);
    }
}
