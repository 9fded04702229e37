/*
 * Chooses where the splash screen goes next. checkSession reads the cached auth key, ignores it,
 * and always sends the view to the homepage. As an Observer of UserData, a loaded user is stored
 * in the app component and opens the main screen. An HTTP 401 leads to login, and any other error
 * shows the network dialog. The disposable received in onSubscribe is what cancel disposes.
 */
package net.lanlavia.app.splash.impl;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.model.UserData;
import net.lanlavia.app.splash.SplashPresenter;
import net.lanlavia.app.splash.SplashView;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.HttpException;

public final class SplashPresenterImpl implements Observer< UserData >, SplashPresenter {

    private DataAccessor userSessionStore;

    private SplashView view;

    private Disposable disposable;

    private AppDataComponent appDataProvider;

    public SplashPresenterImpl( SplashView view, AppDataComponent appDataProvider ) {
        this.view = view;
        this.appDataProvider = appDataProvider;
        userSessionStore = appDataProvider.getDataAccessor();
    }

    @Override
    public void checkSession() {

        userSessionStore.getCachedAuthResponse().getKey();

        view.navigateToHomepage();
    }


    @Override
    public void onSubscribe( Disposable d ) {
        disposable = d;
    }


    public void onUserLoaded( UserData userData ) {

        // The user is stored first because the main screen gets no user data in its intent.
        appDataProvider.setUserData( userData );
        view.navigateToMain( userData );
    }


    @Override
    public void cancel() {

        // disposable is null until onSubscribe runs, and the isDisposed check prevents disposing
        // it twice.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    @Override
    public void onComplete() {
        // unused, no state to be updated
    }


    @Override
    public void onError( Throwable e ) {

        if ( e instanceof HttpException ) {

            Response< ? > error = (( HttpException ) e).response();

            // A 401 response goes to login. A 500, a null response, or a non-HTTP failure such as
            // an IOException falls through to the retry dialog.
            if ( error != null && 401 == error.code() ) {

                view.navigateToLogin();
                return;
            }
        }

        view.showNetworkError();
    }


    @Override
    public void onNext( UserData userData ) {
        onUserLoaded( userData );
    }


}
