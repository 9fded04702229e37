/*
 * Base Observer that sorts errors: an HttpException carrying a response goes to onHttpError with
 * its status code, and anything else goes to onCommonError. onNext and onComplete do nothing
 * unless a subclass overrides them.
 */
package net.lanlavia.app.data;

import io.reactivex.Observer;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.HttpException;

import net.lanlavia.sharelib.LogUtil;

public abstract class HttpErrorSubscriber<T> implements Observer<T> {
    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable exception) {
        // Every error is logged before dispatch.
        LogUtil.e(exception);

        if(exception instanceof HttpException) {
            HttpException httpException = (HttpException) exception;
            Response<?> errorResponse = httpException.response();
            // An HttpException without a response falls through to onCommonError.
            if(errorResponse != null) {
                onHttpError(errorResponse.code());
                return;
            }
        }

        onCommonError(exception);
    }

    public abstract void onCommonError(Throwable exception);

    @Override
    public void onComplete() {

    }

    public abstract void onHttpError(int httpError);
}
