/*
 * Sign-in actions a view calls: start a login, or cancel one in progress.
 */
package net.lanlavia.app.signin;

public interface SignInPresenter {

    void cancel();

    void login(String email, String password);
}
