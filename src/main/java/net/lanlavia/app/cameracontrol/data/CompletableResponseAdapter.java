/*
 * A base CompletableObserver that logs every error and then sends it to one of two callbacks. HTTP
 * errors that carry a response go to onHttpError with the status code. Everything else goes to
 * onCommonError. Completion does nothing unless a subclass overrides it.
 */
package net.lanlavia.app.cameracontrol.data;

import io.reactivex.CompletableObserver;

import net.lanlavia.sharelib.LogUtil;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.HttpException;

public abstract class CompletableResponseAdapter<T> implements CompletableObserver {
    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
        LogUtil.e(throwable);
        if (throwable instanceof HttpException) {
            Response<?> response = ((HttpException) throwable).response();
            // An HttpException that has no response falls through to onCommonError.
            if (response != null) {
                onHttpError(response.code());
                return;
            }
        }
        onCommonError(throwable);
    }

    public abstract void onCommonError(Throwable throwable);

    public abstract void onHttpError(int code);
}
