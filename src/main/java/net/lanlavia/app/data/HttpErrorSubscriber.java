package net.lanlavia.app.data;

import e.a.a.d_2;
import e.m;

import io.b.i_2;

import net.lanlavia.sharelib.LogUtil;

/**
 * Base observer that splits errors in two: HTTP errors that carry a response go to onHttpError
 * with the status code, all others go to onCommonError. Both onNext and onComplete do nothing
 * unless overridden.
 */
public abstract class HttpErrorSubscriber<T> implements i_2<T> {
    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable exception) {
        LogUtil.e(exception);

        // An HTTP exception without a response object falls through to onCommonError.
        if(exception instanceof d_2) {
            d_2 httpException = (d_2) exception;
            m errorResponse = httpException.a();
            if(errorResponse != null) {
                // Returns right away, so each error goes to exactly one handler.
                onHttpError(errorResponse.a());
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
