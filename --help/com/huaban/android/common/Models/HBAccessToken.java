package com.huaban.android.common.Models;

/**
 * OAuth token answer of "oauth/access_token". The snake_case field naming policy maps
 * access_token, refresh_token, token_type and expires_in onto these fields.
 */
public class HBAccessToken {
    private String accessToken;
    private String refreshToken;
    private String tokenType;
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
