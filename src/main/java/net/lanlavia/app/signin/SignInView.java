/*
 * Callbacks the sign-in presenter uses to show progress, success and each kind of failure.
 */
package net.lanlavia.app.signin;

import net.lanlavia.app.data.model.UserData;

public interface SignInView {

    void showProgress();

    void onLoginSuccess(UserData result);

    void hideProgress();

    void showSignInFailed();

    void showServerError();

    void showNoInternet();

}
