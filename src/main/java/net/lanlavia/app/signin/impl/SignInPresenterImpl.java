/*
 * Runs a sign-in through the DataAccessor from AppDataComponent and reports the outcome to a
 * SignInView. login checks its inputs, shows progress and starts the request with a
 * SignInObserver. The observer stores the Disposable it receives in onSubscribe, which cancel and
 * the next login use to drop a pending request. A successful result is saved through setUserData
 * before the view is told.
 */
package net.lanlavia.app.signin.impl;

import io.reactivex.disposables.Disposable;

import java.net.HttpURLConnection;

import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.HttpErrorSubscriber;
import net.lanlavia.app.data.model.UserData;
import net.lanlavia.app.signin.SignInPresenter;
import net.lanlavia.app.signin.SignInView;
import net.lanlavia.sharelib.LogUtil;

public class SignInPresenterImpl implements SignInPresenter {

    /**
     * Set only by SignInObserver.onSubscribe; null before any request and after a dispose.
     */
    private Disposable disposable;

    private AppDataComponent dataManager;
    private SignInView view;
    private DataAccessor authService;

    public SignInPresenterImpl(SignInView view, AppDataComponent component) {
        this.view = view;
        this.dataManager = component;
        this.authService = dataManager.getDataAccessor();
    }

    @Override
    public void cancel() {
        view.hideProgress();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void login(String login, String password) {

        // Example: an empty password reports a failed sign-in at once, with no progress dialog and
        // no request.
        if (login.isEmpty() || password.isEmpty()) {
            view.showSignInFailed();
        } else {
            view.showProgress();
            // A previous request that is still pending is disposed, so only the new one reports
            // back.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
                disposable = null;
            }
            authService.login(login, password, new SignInObserver());
        }
    }

    private class SignInObserver extends HttpErrorSubscriber {

        private void onAuthFailed() {
            view.hideProgress();
            view.showSignInFailed();
        }

        private void onServerError() {
            view.hideProgress();
            view.showServerError();
        }

        private void onNoInternet() {
            view.hideProgress();
            view.showNoInternet();
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            SignInPresenterImpl.this.disposable = disposable;
        }

        /**
         * The user data is stored before the view reacts, so it is already set when onLoginSuccess
         * runs.
         */
        public void onSuccess(UserData result) {
            dataManager.setUserData(result);
            view.onLoginSuccess(result);
        }

        @Override
        public void onHttpError(int responseCode) {
            // Example: 401, 404 or 400 means bad credentials and shows the sign-in failure, while
            // 500 or any other code shows the server error.
            switch (responseCode) {
                case HttpURLConnection.HTTP_NOT_FOUND:
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    onAuthFailed();
                    break;
                default:
                    onServerError();
            }
        }

        @Override
        public void onCommonError(Throwable e) {
            LogUtil.e(e);
            onNoInternet();
        }


        @Override
        public void onNext(Object object) {
            // The request's element is cast to UserData; onComplete does nothing because success
            // is handled here.
            onSuccess((UserData) object);
        }
    }
}
