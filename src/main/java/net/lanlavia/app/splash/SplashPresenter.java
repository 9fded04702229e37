/*
 * Calls the splash screen makes on its presenter: check the session, and cancel pending work.
 */
package net.lanlavia.app.splash;

public interface SplashPresenter {

    void checkSession();


    void cancel();
}
