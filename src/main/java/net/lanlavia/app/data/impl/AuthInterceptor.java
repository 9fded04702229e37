package net.lanlavia.app.data.impl;

import java.io.IOException;

import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.model.AuthResponse;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Renews an expired session: when the server answers 401, the stored refresh token is traded for
 * a new token, which is stored, and the request is sent once more with the new authorization
 * header. Without a refresh token the 401 goes back to the caller.
 */
class AuthInterceptor implements Interceptor {

    private final DataAccessor dataAccessor;

    AuthInterceptor(DataAccessor dataAccessor) {
        this.dataAccessor = dataAccessor;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        // Any answer other than 401, success or error, passes through untouched.
        final Response response = chain.proceed(request);
        if (response.code() != 401) {
            return response;
        }
        final AuthResponse renewed = dataAccessor.getAuthResponse();
        // With nothing stored, the 401 goes back unchanged, and no retry is made.
        if (renewed == null) {
            return response;
        }
        // The first response is closed before proceeding again, so its connection is released.
        response.close();
        dataAccessor.setAuthResponse(renewed);
        // Only one retry is made. A second 401 goes back to the caller.
        return chain.proceed(dataAccessor.addAuthHeader(request));
    }
}
