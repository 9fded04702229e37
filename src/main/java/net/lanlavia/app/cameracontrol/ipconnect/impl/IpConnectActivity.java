/*
 * Screen where the user types a camera IP address for a presenter to check, implementing the view
 * callbacks that presenter calls. onCreate binds views before building the presenter, whose
 * constructor writes the last saved address into the text field. One progress dialog and one
 * snackbar are created lazily, reused, and released in onDestroy. Leaving goes through activity
 * results that the discovery screen reacts to.
 */
package net.lanlavia.app.cameracontrol.ipconnect.impl;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.lanlavia.app.R;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessible;
import net.lanlavia.app.cameracontrol.ipconnect.IpConnectPresenter;
import net.lanlavia.app.cameracontrol.ipconnect.IpConnectView;
import net.lanlavia.app.utils.IntentUtils;
import net.lanlavia.app.utils.ui.ProgressDialogHelper;
import net.lanlavia.app.utils.ui.SnackBarHelper;
import net.lanlavia.app.utils.ui.TypefaceHelper;

public class IpConnectActivity extends AppCompatActivity implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, IpConnectView {

    /**
     * Left package-visible rather than private because the binding class in this package assigns
     * it directly.
     */
    @BindView(R.id.edit_text_ip)
    EditText mIpTextField;

    private ProgressDialog mProgress;
    private IpConnectPresenter mPresenter;
    private Snackbar mSnack;

    @OnClick(R.id.button_ip_connect_start)
    public void connect() {
        String ip = mIpTextField.getText().toString();
        mPresenter.validateCameraIp(ip);
    }

    @Override
    public void hideProgressDialog() {
        // hide() keeps the dialog instance and its listeners, so showProgressDialog can show the
        // same dialog again.
        if (mProgress != null && mProgress.isShowing()) mProgress.hide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 111 came back with RESULT_FIRST_USER: report the error and retry the last address
        if (111 == requestCode && RESULT_FIRST_USER == resultCode) {
            showConnectError();
            // Retries with whatever is in the field now; reconnect counts the attempt toward the
            // presenter's retry limit.
            mPresenter.reconnect(mIpTextField.getText().toString());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling or dismissing the progress dialog both stop the pending check through the
        // presenter.
        mPresenter.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip_connect);
        ButterKnife.bind(this);
        TypefaceHelper.setTypeface(mIpTextField, "fonts/geomanist-regular-webfont.ttf", this);

        Button startButton = ButterKnife.findById(this, R.id.button_ip_connect_start);
        TypefaceHelper.setTypeface(startButton, "fonts/geomanist-regular-webfont.ttf", this);

        Button discoButton = ButterKnife.findById(this, R.id.button_discovery_open);
        TypefaceHelper.setTypeface(discoButton, "fonts/geomanist-regular-webfont.ttf", this);

        CameraDataAccessible dataAccess = (CameraDataAccessible) this.getApplication();
        mPresenter = new IpConnectPresenterImpl(this, dataAccess);
    }

    @Override
    public void onDestroy() {
        if (mProgress != null) {
            // Listeners are cleared first so the dismiss below does not call onDismiss and reach
            // the presenter during teardown.
            mProgress.setOnCancelListener(null);
            mProgress.setOnDismissListener(null);
            mProgress.dismiss();
            mProgress = null;
        }

        if (mSnack != null) {
            mSnack.dismiss();
            mSnack = null;
        }

        super.onDestroy();
    }

    @OnClick(R.id.button_discovery_open)
    public void onDiscoveryClick(View sender) {
        // RESULT_CANCELED is also what Android returns on the back key, and the discovery screen
        // answers both by scanning again.
        IpConnectActivity.this.setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mPresenter.cancel();
    }

    @Override
    public void openWebControlScreen(String url) {
        IntentUtils.openWebControl(this, url);
    }

    @Override
    public void setLastValidIp(String ip) {
        mIpTextField.setText(ip);
    }

    @Override
    public void showConnectError() {
        if (mSnack == null) {
            // Created once with a fixed message and reused on later errors.
            mSnack = SnackBarHelper.createSnackBar(this, "Connection error...", null, null);
        }
        mSnack.show();
    }

    @Override
    public void showProgressDialog() {
        if (mProgress == null) {
            // Created on first use; later calls show the same dialog again.
            mProgress = ProgressDialogHelper.create(this, "Trying to connectToHotSpot...");
        }
        mProgress.setOnCancelListener(this);
        mProgress.setOnDismissListener(this);
        mProgress.show();
    }

    @Override
    public void wrongNetworkError() {
        // The discovery screen opened this one with request code 222 and answers this result with
        // an indefinite hint to join the camera network or enter an address.
        IpConnectActivity.this.setResult(RESULT_FIRST_USER);
        finish();
    }
}
