package net.lanlavia.app.data.model;

import com.google.gson.annotations.SerializedName;

/**
 *
 * Provides the token answer of the sign-in and refresh requests. The whole object is also stored,
 * as Gson JSON, in the preferences, so these names are both the server's and the stored ones.
 *
 */
public class AuthResponse {

    @SerializedName("access_token")
    private String mKey;
    @SerializedName("token_type")
    private String mTokenType;
    @SerializedName("refresh_token")
    private String mRefreshToken;

    /**
     * An empty response, as getCachedAuthResponse hands out when nothing is stored: every getter
     * answers "".
     */
    public AuthResponse() {
        // Gson builds through this constructor, so a field absent from the JSON keeps this value.
        mKey = "";
        mTokenType = "";
        mRefreshToken = "";
    }

    /**
     * Replaces a null key with "" and keeps it, so callers may call isEmpty or equals on the result
     * directly.
     */
    public String getKey() {
        // An explicit JSON null, or setKey(null), can still leave null in the field.
        if (mKey == null) {
            mKey = "";
        }
        return mKey;
    }

    public String getTokenType() {
        if (mTokenType == null) {
            mTokenType = "";
        }
        return mTokenType;
    }

    public String getRefreshToken() {
        if (mRefreshToken == null) {
            mRefreshToken = "";
        }
        return mRefreshToken;
    }

    public AuthResponse setKey(String key) {
        mKey = key;
        // Returns this so that calls can be chained.
        return this;
    }
}
