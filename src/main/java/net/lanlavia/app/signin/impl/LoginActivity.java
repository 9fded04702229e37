/*
 * Email-and-password sign-in screen that reads the two fields, hands them to SignInPresenterImpl,
 * and renders its callbacks as a progress dialog, snackbars or a finish. The presenter, analytics
 * and data come from the Application, which must implement AppDataComponent. Cancelling or
 * dismissing the dialog, pausing and destroying all call presenter.cancel, which drops the pending
 * request. Clicks reach the @OnClick methods through LoginActivity_ViewBinding. The
 * EXTRA_SHOW_HOMEPAGE flag decides whether success opens the homepage or only closes the screen.
 */
package net.lanlavia.app.signin.impl;

import android.app.ProgressDialog;
import android.content.Context;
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
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.a.AnalyticsTracker;
import net.lanlavia.app.data.model.UserData;
import net.lanlavia.app.newhome.HomepageActivity;
import net.lanlavia.app.restore.impl.RestoreActivity;
import net.lanlavia.app.signin.SignInPresenter;
import net.lanlavia.app.signup.impl.SignupActivity;
import net.lanlavia.app.utils.KeyboardUtils;
import net.lanlavia.app.utils.NativeConfig;
import net.lanlavia.app.utils.ui.ProgressDialogHelper;
import net.lanlavia.app.utils.ui.SnackBarHelper;
import net.lanlavia.app.utils.ui.TypefaceHelper;

public class LoginActivity extends AppCompatActivity implements
        DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
        View.OnFocusChangeListener, net.lanlavia.app.signin.SignInView {


    @BindView(R.id.edit_text_email)
    EditText mEmailField;

    @BindView(R.id.edit_text_password)
    EditText mPassField;

    /**
     * Intent extra key that start writes and onCreate reads.
     */
    public static String EXTRA_SHOW_HOMEPAGE = "SHOW_HOMEPAGE_ON_LOGIN_SUCCESS_EXTRA";

    private SignInPresenter presenter;
    private boolean showHomepageOnSuccess;

    private ProgressDialog progressDialog;
    private Snackbar snackBar;

    private AnalyticsTracker analytics;

    public static void start(Context from, boolean showHomepage) {
        Intent intent = new Intent(from, LoginActivity.class);
        intent.putExtra(EXTRA_SHOW_HOMEPAGE, showHomepage);
        from.startActivity(intent);
    }

    @Override
    public void showProgress() {
        // The dialog is built once and reused on later shows until onDestroy drops it.
        if (progressDialog == null) {
            progressDialog = ProgressDialogHelper.create(this, getString(R.string.restore_auth));
        }
        // The listeners are set again on each show, so cancelling or dismissing the dialog always
        // reaches the presenter.
        progressDialog.setOnCancelListener(this);
        progressDialog.setOnDismissListener(this);
        progressDialog.show();
    }

    @Override
    public void onLoginSuccess(UserData result) {
        // With the flag false the screen only finishes, and the screen underneath shows again.
        // With it true the login is logged and the homepage is opened first.
        if (showHomepageOnSuccess) {
            analytics.logLogin(AnalyticsTracker.SignUpMethod.CLOUD);
            startActivity(new Intent(getApplicationContext(), HomepageActivity.class));
        }
        finish();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showSignInFailed() {
        // The last snackbar is kept in snackBar so onDestroy can dismiss it.
        snackBar = SnackBarHelper.createSnackBar(this, getString(R.string.signin_fail), null, null);
        snackBar.show();
    }

    @Override
    public void showServerError() {
        snackBar = SnackBarHelper.createSnackBar(this, getString(R.string.signin_server_error), null, null);
        snackBar.show();
    }

    @Override
    public void showNoInternet() {
        String errorText = getString(R.string.internet_connection_not_available);
        snackBar = SnackBarHelper.createSnackBar(this, errorText, null, null);
        snackBar.show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Backing out of the dialog cancels it, which stops the request.
        presenter.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        NativeConfig.checkRepack(this);

        TypefaceHelper.setTypeface(mEmailField, "fonts/geomanist-regular-webfont.ttf",this);
        TypefaceHelper.setTypeface(mPassField, "fonts/geomanist-regular-webfont.ttf", this);

        mEmailField.setOnFocusChangeListener(this);
        mPassField.setOnFocusChangeListener(this);

        Button forgotPassBtn = (Button) ButterKnife.findById(this, R.id.button_forgot_pass);
        TypefaceHelper.setTypeface(forgotPassBtn, "fonts/geomanist-regular-webfont.ttf", this);

        Button signupButtonBtn = (Button) ButterKnife.findById(this, R.id.button_signup_open);
        TypefaceHelper.setTypeface(signupButtonBtn, "fonts/geomanist-regular-webfont.ttf", this);

        // The cast throws ClassCastException if the Application does not implement
        // AppDataComponent.
        AppDataComponent dataManager = (AppDataComponent) getApplication();
        analytics = dataManager.getAnalyticsTracker();
        analytics.logLoginOpen();
        // Built after analytics because the view callbacks and onDestroy rely on both fields.
        presenter = new SignInPresenterImpl(this, dataManager);

        // Defaults to false when the activity is started without the extra.
        showHomepageOnSuccess = getIntent().getBooleanExtra(EXTRA_SHOW_HOMEPAGE, false);
    }

    @Override
    public void onDestroy() {
        // Cancel runs first so no request callback reaches a view that is being torn down.
        presenter.cancel();
        if (progressDialog != null) {
            // Listeners are cleared before dismiss so that dismissing does not call onDismiss and
            // cancel the presenter a second time.
            progressDialog.setOnCancelListener(null);
            progressDialog.setOnDismissListener(null);
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (snackBar != null) {
            snackBar.dismiss();
            snackBar = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        // Runs whenever the dialog closes, including through hideProgress. cancel then calls
        // hideProgress again, which does nothing because the dialog is no longer showing.
        presenter.cancel();
    }

    @OnClick
    public void onExitPressed(View view) {
        KeyboardUtils.HideSoftKeyboard(this);
        onBackPressed();
    }

    @Override
    public void onFocusChange(View view, boolean isFocused) {
        // Only the email field is handled: gaining focus logs login input and losing it logs
        // password input. Focus changes on the password field fall through the switch.
        int id = view.getId();
        switch (id) {
            case R.id.edit_text_email:
                if (isFocused) {
                    analytics.logLoginInput();
                } else {
                    analytics.logLoginPassInput();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen drops any login in flight, so no result arrives while paused.
        presenter.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.setCurrentScreen(this, AnalyticsTracker.ScreenNames.SCREEN_SIGN_IN, null);
    }

    @OnClick
    public void startLogin(View view) {
        KeyboardUtils.HideSoftKeyboard(this);
        analytics.logLoginClick();
        // The fields are passed as typed, without trimming; the presenter rejects empty values.
        presenter.login(mEmailField.getText().toString(), mPassField.getText().toString());
    }

    @OnClick
    public void startPassRestore(View view) {
        analytics.logRestoreOpen();
        startActivity(new Intent(LoginActivity.this, RestoreActivity.class));
    }

    @OnClick
    public void startSignUp(View view) {
        analytics.logSignupOpen();
        // This screen finishes after opening sign-up, so back from sign-up does not return here.
        // startPassRestore leaves it on the stack instead.
        SignupActivity.start(this);
        finish();
    }

}
