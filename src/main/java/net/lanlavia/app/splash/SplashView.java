/*
 * Destinations and the error dialog the splash presenter can ask its screen to show.
 */
package net.lanlavia.app.splash;

import net.lanlavia.app.data.model.UserData;

public interface SplashView {

    void navigateToLogin();


    void navigateToMain( UserData data );


    void showNetworkError();


    void navigateToHomepage();
}
