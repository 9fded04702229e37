/*
 * Screen that scans for cameras, lists them, and lets the user pick one, restart the scan or
 * switch to manual IP entry. onCreate binds views, sets up the list and its adapter, builds the
 * presenter with the application's data access and the Wi-Fi manager, and starts a scan at once.
 * The presenter reports back through the view callbacks, which switch between three states:
 * searching indicator, camera list and no-content message. Results from the manual-entry screen,
 * opened with request code 222, decide whether to show an error or scan again.
 */
package net.lanlavia.app.cameracontrol.ipdiscovery.impl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.lanlavia.app.R;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessible;
import net.lanlavia.app.cameracontrol.data.model.CameraData;
import net.lanlavia.app.cameracontrol.ipconnect.impl.IpConnectActivity;
import net.lanlavia.app.cameracontrol.ipdiscovery.IpDiscoveryPresenter;
import net.lanlavia.app.cameracontrol.ipdiscovery.IpDiscoveryView;
import net.lanlavia.app.cameracontrol.ipdiscovery.ui.IpDiscoveryAdapter;
import net.lanlavia.app.cameracontrol.ipdiscovery.ui.IpDiscoveryLongAlert;
import net.lanlavia.app.utils.IntentUtils;
import net.lanlavia.app.utils.ui.ProgressDialogHelper;
import net.lanlavia.app.utils.ui.SnackBarHelper;
import net.lanlavia.app.utils.ui.TypefaceHelper;

public class IpDiscoveryActivity extends AppCompatActivity implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, IpDiscoveryView, IpDiscoveryAdapter.ItemClickListener {

    /**
     * Request code for the manual-entry screen; onActivityResult matches it to tell that screen's
     * results apart.
     */
    private static final int IP_ACTIVITY_REQUEST_CODE = 222;

    /**
     * Bound fields are package-visible because the binding class in this package assigns them
     * directly.
     */
    @BindView(R.id.connect_variants)
    RecyclerView mCameraListView;

    @BindView(R.id.msg_no_content)
    TextView mNoContent;

    @BindView(R.id.msg_searching)
    TextView mSearching;

    @BindView(R.id.progressBar)
    ProgressBar mProgressDiscovery;

    @BindView(R.id.connect_container)
    ViewGroup mConnectContainer;

    private ProgressDialog mProgress;
    private Snackbar mSnack;
    private IpDiscoveryAdapter mIpDiscoveryAdapter;
    private LinearLayoutManager mLayoutManager;
    private IpDiscoveryPresenter mDiscoveryPresenter;

    @Override
    public void hideConnectError() {
        if (mSnack != null && mSnack.isShown()) {
            mSnack.dismiss();
        }
    }

    @Override
    public void hideContentProgress() {
        mSearching.setVisibility(View.GONE);
        // INVISIBLE keeps the progress bar's space in the layout, while GONE removes the text
        // entirely.
        mProgressDiscovery.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideProgressDialog() {
        if (mProgress != null && mProgress.isShowing()) mProgress.hide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch that does not return restarts the device lookup
        if (111 == requestCode && RESULT_FIRST_USER == resultCode) {
            // Example: request 111 with RESULT_FIRST_USER and no visible snackbar shows the
            // reconnect message and falls through to a new scan; if a snackbar is already up,
            // nothing happens.
            if (mSnack == null || !mSnack.isShown()) {
                showConnectError("Could not connect to Orbicam Camera. Trying to re-connect", Snackbar.LENGTH_LONG);
            } else {
                return;
            }
        } else if (IP_ACTIVITY_REQUEST_CODE == requestCode && RESULT_FIRST_USER == resultCode) {
            // Manual entry ended on the wrong network: the hint stays until dismissed and no scan
            // starts.
            showConnectError("Please connect to Orbicam network or Connect manually via ip address", Snackbar.LENGTH_INDEFINITE);
            return;
        } else if (IP_ACTIVITY_REQUEST_CODE != requestCode || RESULT_CANCELED != resultCode) {
            return;
        }

        mDiscoveryPresenter.lookForDevices();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        mDiscoveryPresenter.cancel();
    }

    @Override
    public void onClick(View view, CameraData camera) {
        mDiscoveryPresenter.connect(camera);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_ip);
        ButterKnife.bind(this);

        Button manualButton = ButterKnife.findById(this, R.id.button_input_ip);
        TypefaceHelper.setTypeface(manualButton, "fonts/geomanist-regular-webfont.ttf", this);

        Button refreshButton = ButterKnife.findById(this, R.id.button_restore_scan);
        TypefaceHelper.setTypeface(refreshButton, "fonts/geomanist-regular-webfont.ttf", this);

        TypefaceHelper.setTypeface(mNoContent, "fonts/geomanist-regular-webfont.ttf", this);

        mLayoutManager = new LinearLayoutManager(this);
        mCameraListView.setLayoutManager(mLayoutManager);

        mIpDiscoveryAdapter = new IpDiscoveryAdapter(this, this);
        mCameraListView.setAdapter(mIpDiscoveryAdapter);

        CameraDataAccessible dataAccess = (CameraDataAccessible) this.getApplication();
        WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Views and adapter are set up before the presenter exists, so its callbacks from
        // lookForDevices below find them ready.
        mDiscoveryPresenter = new IpDiscoveryPresenterImpl(this, dataAccess, wifiManager);

        mDiscoveryPresenter.lookForDevices();
    }

    @Override
    public void onDestroy() {
        if (mProgress != null) {
            // Listeners are cleared first so dismissing does not trigger onDismiss and a presenter
            // cancel during teardown.
            mProgress.setOnCancelListener(null);
            mProgress.setOnDismissListener(null);
            mProgress.dismiss();
            mProgress = null;
        }

        if (mSnack != null) {
            mSnack.dismiss();
            mSnack = null;
        }

        // The presenter is released before the superclass finishes destroying the activity.
        mDiscoveryPresenter.onDestroy();

        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mDiscoveryPresenter.cancel();
    }

    @OnClick(R.id.button_input_ip)
    public void onManualInputClick(View sender) {
        mDiscoveryPresenter.openIpConnectScreen();
    }

    @OnClick(R.id.button_restore_scan)
    public void onRestartScanClick(View sender) {
        if (mIpDiscoveryAdapter != null) {
            // Old entries are cleared before rescanning so the list only shows cameras found by
            // the new scan.
            mIpDiscoveryAdapter.clear();
        }
        mDiscoveryPresenter.lookForDevices();
    }

    @Override
    public void openWebControlScreen(String url) {
        IntentUtils.openWebControl(this, url);
    }

    @Override
    public void showCameraAndUpdate(CameraData camera) {
        // The first camera found switches from the searching or no-content message to the list;
        // later ones only update the adapter.
        if (mCameraListView.getVisibility() != View.VISIBLE) {
            mNoContent.setVisibility(View.GONE);
            mSearching.setVisibility(View.GONE);
            mCameraListView.setVisibility(View.VISIBLE);
        }
        mIpDiscoveryAdapter.addAndUpdate(camera);
    }

    @Override
    public void showConnectError(String msg, int type) {
        // Each call builds a new snackbar and replaces mSnack, so isShown checks elsewhere see the
        // latest one; callers pass Snackbar.LENGTH constants as type.
        mSnack = SnackBarHelper.createSnackBar(this, msg, null, type, null);
        mSnack.show();
    }

    @Override
    public void showContentProgress() {
        mCameraListView.setVisibility(View.GONE);
        mNoContent.setVisibility(View.GONE);
        mSearching.setVisibility(View.VISIBLE);
        mProgressDiscovery.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDiscoveryComplete() {
        // With at least one camera the list stays as it is; only an empty result shows the
        // no-content message.
        if (mIpDiscoveryAdapter.size() <= 0) {
            mCameraListView.setVisibility(View.GONE);
            mSearching.setVisibility(View.GONE);
            mNoContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDiscoveryError() {
        mSnack = SnackBarHelper.createSnackBar(this, "Discovery error...", null, null);
        mSnack.show();
    }

    @Override
    public void showDiscoveryLongTime() {
        IpDiscoveryLongAlert alert = IpDiscoveryLongAlert.newInstance();
        // The alert cannot be cancelled by back or an outside touch, so the user must choose; the
        // first listener starts a subnet scan, the second just closes the dialog.
        alert.setCancelable(false);
        alert.setListeners(
                (dialog, which) -> mDiscoveryPresenter.lookForSubnetDevices(),
                (dialog, which) -> dialog.dismiss()
        );
        alert.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void showIpConnectScreen() {
        // Opened for a result so onActivityResult sees that screen's outcome under request code
        // 222.
        IntentUtils.openNextScreen(this, IpConnectActivity.class, IP_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void showProgressDialog() {
        if (mProgress == null) {
            // Created once and reused; hideProgressDialog hides rather than dismisses, so the same
            // dialog shows again.
            mProgress = ProgressDialogHelper.create(this, "Trying to connectToHotSpot...");
        }
        mProgress.setOnCancelListener(this);
        mProgress.setOnDismissListener(this);
        mProgress.show();
    }
}
