/*
 * Sign-up screen that collects email, first and last name, password and company, passes them to a
 * SignupPresenterImpl, and shows whatever that presenter reports back through the SignupView
 * methods. onCreate must run first: it binds the views, then gets the analytics tracker and builds
 * the presenter from the application object, and every later handler uses these. A progress dialog
 * and a failure snackbar are created when first needed, reused, and released in onDestroy.
 * Pausing, cancelling or dismissing the progress dialog all cancel the pending request through the
 * presenter. Field focus, the terms check box and clicks are also reported to analytics.
 */
package net.lanlavia.app.signup.impl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.lanlavia.app.R;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.a.AnalyticsTracker;
import net.lanlavia.app.signin.impl.LoginActivity;
import net.lanlavia.app.signup.SignupPresenter;
import net.lanlavia.app.signup.SignupView;
import net.lanlavia.app.utils.KeyboardUtils;
import net.lanlavia.app.utils.NativeConfig;
import net.lanlavia.app.utils.ui.ProgressDialogHelper;
import net.lanlavia.app.utils.ui.SnackBarHelper;
import net.lanlavia.app.utils.ui.TypefaceHelper;

public class SignupActivity extends AppCompatActivity implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener, View.OnFocusChangeListener,
        CompoundButton.OnCheckedChangeListener, SignupView {
    /**
     * Created on the first showProgress and kept for reuse; released and set back to null in
     * onDestroy.
     */
    private ProgressDialog progressDialog;
    /**
     * Built on the first failure and reused for later ones.
     */
    private Snackbar signupSnackbar;
    /**
     * Set in onCreate; every lifecycle and dialog callback below assumes it already exists.
     */
    private SignupPresenter presenter;
    @BindView(R.id.edit_text_email)
    EditText mEmailField;
    @BindView(R.id.edit_text_pass_1)
    TextInputEditText mPassField;
    @BindView(R.id.edit_text_last_name)
    EditText mLastName;
    @BindView(R.id.edit_text_first_name)
    EditText mFirstName;
    @BindView(R.id.edit_text_company_name)
    EditText mCompanyName;
    @BindView(R.id.button_signup_start)
    Button mSignUpButton;
    @BindView(R.id.sign_up_password_container)
    TextInputLayout mPassContainer;
    private AnalyticsTracker analytics;

    /**
     * Launches this screen from any context; no extras are passed.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SignupActivity.class);
        context.startActivity(starter);
    }

    /**
     * Runs when the password field is clicked. It removes any shown error and turns the visibility
     * toggle back on, because showError turns it off while an error is displayed.
     */
    private void clearPasswordError(View view) {
        if (!TextUtils.isEmpty(mPassContainer.getError())) {
            mPassContainer.setError(null);
            mPassContainer.setErrorEnabled(false);
        }
        mPassContainer.setPasswordVisibilityToggleEnabled(true);
    }

    @Override
    public void showProgress() {
        // The dialog is built only once, but the listeners are set again on each call so that
        // cancel and dismiss always reach this activity.
        if (progressDialog == null) {
            progressDialog = ProgressDialogHelper.create(this,
                    getString(R.string.auth_dialog_text));
        }
        progressDialog.setOnCancelListener(this);
        progressDialog.setOnDismissListener(this);
        progressDialog.show();
    }

    @Override
    public void showError(SignupPresenterImpl.SignupValidationResult errorType) {
        // Every validation message, including missing fields and a bad email, is shown on the
        // password container.
        mPassContainer.setPasswordVisibilityToggleEnabled(false);
        mPassContainer.setErrorEnabled(true);
        int errorMsgId;
        switch (errorType) {
            case PWD_TOO_SHORT:
                errorMsgId = R.string.error_password_too_short;
                break;
            case PWD_MATCH_EMAIL:
                errorMsgId = R.string.error_password_match_email;
                break;
            case PWD_MATCH_NAME:
                errorMsgId = R.string.error_password_match_name;
                break;
            case PWD_ALL_DIGITS:
                errorMsgId = R.string.error_password_match_digits;
                break;
            case PWD_TOO_WEAK:
                errorMsgId = R.string.error_password_too_weak;
                break;
            case FIELD_MISSING:
                errorMsgId = R.string.sign_up_fields_required;
                break;
            case EMAIL_INVALID:
                errorMsgId = R.string.sign_up_invalid_email;
                break;
            // Only OK falls through to here, so no message text is set.
            default:
                // no message for this result
                return;
        }
        mPassContainer.setError(getString(errorMsgId));
    }

    @OnClick
    public void accountExistClicked() {
        // Finishes this screen, running any shared-element exit transition, and then opens login.
        supportFinishAfterTransition();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
    }

    @Override
    public void hideProgress() {
        // hide rather than dismiss keeps the dialog for the next showProgress and does not fire
        // the dismiss listener; it is dismissed for good only in onDestroy.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    @Override
    public void navigateToLogin() {
        // Opens login, then finishes this screen so that back does not return to the sign-up form.
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();

    }

    @Override
    public void showSignupFailure() {
        // Uses the generic sign-up failure text with no action attached.
        if (signupSnackbar == null) {
            signupSnackbar = SnackBarHelper.createSnackBar(this,
                    getString(R.string.signup_fail), null, null);
        }
        signupSnackbar.show();

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        presenter.cancel();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The sign-up button is visible only while the terms box is checked; only checking the box
        // is logged, not unchecking it.
        if (compoundButton.getId() == R.id.sign_up_terms_check_box) {
            if (b) {
                analytics.logSignupTermsApprove();
            }
            mSignUpButton.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Binding must happen before any bound field below is used, because until then those
        // fields are null.
        ButterKnife.bind(this);
        NativeConfig.checkRepack(this);
        String customFont = "fonts/geomanist-regular-webfont.ttf";
        TypefaceHelper.setTypeface(mEmailField, customFont, this);
        TypefaceHelper.setTypeface(mPassField, customFont, this);
        TypefaceHelper.setTypeface(mLastName, customFont, this);
        TypefaceHelper.setTypeface(mFirstName, customFont, this);
        mEmailField.setOnFocusChangeListener(this);
        mPassField.setOnFocusChangeListener(this);
        mLastName.setOnFocusChangeListener(this);
        mFirstName.setOnFocusChangeListener(this);
        mCompanyName.setOnFocusChangeListener(this);
        TextView view = ButterKnife.findById(this, R.id.sign_up_account_exist);
        TypefaceHelper.setTypeface(view, customFont, this);
        TextView termsView = ButterKnife.findById(this, R.id.sign_up_terms_text_view);
        String agreement = getString(R.string.sign_up_agreement);
        // Worked example: an agreement text of 10 characters gives a startAt of 11 characters, so
        // the accent colour spans from index 11 to the end and covers only the terms text.
        String startAt = agreement + ' ';

        // colour only the terms part of the text
        Spannable spannable = new SpannableString(startAt + getString(R.string.sign_up_terms));
        spannable.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.accent)),
                startAt.length(),
                spannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsView.setText(spannable);
        TypefaceHelper.setTypeface(termsView, customFont, this);
        CheckBox checkBox = ButterKnife.findById(this, R.id.sign_up_terms_check_box);
        checkBox.setOnCheckedChangeListener(this);

        // The application object must implement AppDataComponent, or this cast throws.
        AppDataComponent appComponent = (AppDataComponent) getApplication();
        analytics = appComponent.getAnalyticsTracker();
        // The presenter keeps this activity as its view and takes its data accessor from the
        // component.
        presenter = new SignupPresenterImpl(this, appComponent);
        mPassField.setOnClickListener(view1 -> clearPasswordError(view1));

    }

    @Override
    public void onDestroy() {
        // Listeners are removed before dismissing so that this teardown does not call back into
        // the presenter through onDismiss.
        if (progressDialog != null) {
            progressDialog.setOnCancelListener(null);
            progressDialog.setOnDismissListener(null);
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (signupSnackbar != null) {
            signupSnackbar.dismiss();
            signupSnackbar = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.cancel();
    }

    @OnClick
    public void onExitPressed(View view) {
        KeyboardUtils.HideSoftKeyboard(this);
        onBackPressed();
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // When the email field gains focus, email input is logged, and when it loses focus,
        // password input is logged. The name fields log only when they gain focus. The password
        // and company fields fall to default and log nothing.
        switch (view.getId()) {
            case R.id.edit_text_email:
                if (b) {
                    analytics.logSignupEmailInput();
                } else {
                    analytics.logSignupPassInput();
                }
                break;
            case R.id.edit_text_last_name:
                if (b) {
                    analytics.logSignupNameInput2();
                }
                break;
            case R.id.edit_text_first_name:
                if (b) {
                    analytics.logSignupNameInput1();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen disposes any running registration and hides the progress dialog.
        presenter.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is reported each time the screen returns to the foreground.
        analytics.setCurrentScreen(this,
                AnalyticsTracker.ScreenNames.SCREEN_SIGN_UP, null);
    }

    @OnClick
    public void startSignUp(View view) {
        KeyboardUtils.HideSoftKeyboard(this);
        analytics.logSignupClick();
        // First and last name are joined with one space, so Ann and Lee become "Ann Lee", and two
        // blank fields become a single space.
        presenter.signUp(mEmailField.getText().toString(),
                String.format("%s %s",
                        mFirstName.getText().toString(),
                        mLastName.getText().toString()),
                mPassField.getText().toString(),
                mCompanyName.getText().toString());
    }

    @OnClick
    public void termsAndConditions() {
        analytics.logSignupTermsRead();
        // Opens the terms page in whatever app handles a view intent for that address.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://cloud.example/terms"));
        startActivity(intent);
    }

}
