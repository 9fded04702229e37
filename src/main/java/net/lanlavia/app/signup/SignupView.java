/*
 * Callbacks a sign-up presenter uses to show progress, validation errors and failure, or to move
 * on to login.
 */
package net.lanlavia.app.signup;

import net.lanlavia.app.signup.impl.SignupPresenterImpl.SignupValidationResult;

public interface SignupView {

    void showProgress();

    void showError(SignupValidationResult errorType);

    void hideProgress();

    void navigateToLogin();

    void showSignupFailure();
}
