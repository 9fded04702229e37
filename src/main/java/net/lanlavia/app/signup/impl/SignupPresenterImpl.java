/*
 * Validates sign-up input and, when it passes, asks the data accessor to register the user. signUp
 * checks in order that no field is empty, that the email is well formed, and that the password
 * passes validatePassword. The first failure goes to the view as a SignupValidationResult and
 * stops there. On success it shows progress and calls registerUser with a SignupObserver, whose
 * callbacks report back to the view. The request's Disposable is shared: the observer stores it on
 * subscribe, and cancel or a new signUp disposes it.
 */
package net.lanlavia.app.signup.impl;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.disposables.Disposable;

import net.lanlavia.app.cameracontrol.data.CompletableResponseAdapter;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.signup.SignupPresenter;
import net.lanlavia.app.signup.SignupView;
import net.lanlavia.sharelib.LogUtil;

public class SignupPresenterImpl implements SignupPresenter {

    private DataAccessor repository;

    public enum SignupValidationResult {
        FIELD_MISSING, EMAIL_INVALID, OK,
        PWD_TOO_SHORT, PWD_MATCH_EMAIL,
        PWD_MATCH_NAME, PWD_ALL_DIGITS, PWD_TOO_WEAK
    }

    private SignupView view;
    private String tag = SignupPresenterImpl.class.getSimpleName();
    /**
     * Handle of the registration in flight, set by SignupObserver.onSubscribe; null when none is
     * pending.
     */
    private Disposable disposable;
    private AppDataComponent appComponent;

    public SignupPresenterImpl(SignupView view, AppDataComponent appComponent) {
        this.view = view;
        this.appComponent = appComponent;
        this.repository = appComponent.getDataAccessor();
    }

    /**
     * Checks run in order: length first, then equality with the email, then equality with the
     * third argument (signUp passes the full name here), then all digits. For example, 1234567
     * gives PWD_TOO_SHORT, 12345678 gives PWD_ALL_DIGITS, and 1234567a gives OK.
     */
    private SignupValidationResult validatePassword(String pass,
                                                    String email,
                                                    String company) {
        Pattern p = Pattern.compile("[0-9]+");
        Matcher m = p.matcher(pass);
        if (!TextUtils.isEmpty(pass) && pass.length() >= 8) {
            if (pass.equals(email)) {
                return SignupValidationResult.PWD_MATCH_EMAIL;
            }
            if (pass.equals(company)) {
                return SignupValidationResult.PWD_MATCH_NAME;
            }
            // matches needs the whole password to be digits, so a single letter anywhere avoids
            // this result.
            if (m.matches()) {
                return SignupValidationResult.PWD_ALL_DIGITS;
            }
            return SignupValidationResult.OK;
        } else {
            return SignupValidationResult.PWD_TOO_SHORT;
        }
    }

    public static boolean isValidEmail(String target) {
        // Empty input is rejected before the platform's email pattern is tried.
        return !(TextUtils.isEmpty(target)) && Patterns.EMAIL_ADDRESS.matcher(target)
                .matches();
    }

    @Override
    public void cancel() {

        // Progress is hidden even when no request is pending.
        view.hideProgress();

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void signUp(String emailValue, String firstName, String pass, String companyName) {
        if (TextUtils.isEmpty(firstName)
                || TextUtils.isEmpty(emailValue)
                || TextUtils.isEmpty(companyName) || TextUtils.isEmpty(pass)) {
            view.showError(SignupValidationResult.FIELD_MISSING);
        } else if (!isValidEmail(emailValue)) {
            view.showError(SignupValidationResult.EMAIL_INVALID);
        } else {

            SignupValidationResult result = validatePassword(pass, emailValue, firstName);
            if (result != SignupValidationResult.OK) {
                view.showError(result);
            } else {
                view.showProgress();
                // Any earlier request is disposed, so only the newest one can call back into the
                // view.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    disposable = null;
                }


                repository.registerUser(emailValue, firstName, pass, companyName,
                        new SignupObserver());
            }
        }
    }

    /**
     * Each failure callback here hides progress and shows the failure snackbar, while success goes
     * straight to login.
     */
    private class SignupObserver extends CompletableResponseAdapter {
        private void showFailure() {
            view.hideProgress();
            view.showSignupFailure();
        }

        @Override
        public void onCommonError(Throwable exeption) {
            showFailure();
        }

        @Override
        public void onComplete() {
            LogUtil.v(tag, "sign up success");
            view.navigateToLogin();
        }

        @Override
        public void onError(Throwable e) {
            view.hideProgress();
            view.showSignupFailure();
        }

        @Override
        public void onHttpError(int errorCode) {
            LogUtil.e(tag, "sign up - got http error code: " + errorCode);
            showFailure();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Stored so that cancel and the next signUp can dispose this request.
            disposable = d;
        }
    }

}
