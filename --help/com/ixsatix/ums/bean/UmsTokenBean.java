package com.ixsatix.ums.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Auth 鉴权/token操作 返回数据
 */
public class UmsTokenBean implements Serializable {
    // access_token 过期时间
    @SerializedName("access_token_expires_at")
    private String accessTokenExpiresAt;
    @SerializedName("access_token")
    private String accessToken;
    // isNew 是否 新用户
    @SerializedName("is_new")
    private boolean isNew;
    @SerializedName("refresh_token")
    private String refreshToken;
    // refresh_token 过期时间
    @SerializedName("refresh_token_expires_at")
    private String refreshTokenExpiresAt;
    @SerializedName("scope")
    private String scope;
    // 用户ID
    @SerializedName("user_id")
    private long userId;
    // 花瓣ID
    @SerializedName("huaban_id")
    private long huabanId;

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Expiry values stay the raw strings from the response; this bean does no parsing or
     * validation.
     */
    public String getAccessTokenExpiresAt() {
        return accessTokenExpiresAt;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRefreshTokenExpiresAt() {
        return refreshTokenExpiresAt;
    }

    public String getScope() {
        return scope;
    }

    /**
     * Primitive long, so an absent user_id reads as 0, not null.
     */
    public long getUserId() {
        return userId;
    }

    /**
     * Primitive boolean, so an absent is_new reads as false.
     */
    public boolean isNew() {
        return isNew;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccessTokenExpiresAt(String accessTokenExpiresAt) {
        this.accessTokenExpiresAt = accessTokenExpiresAt;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRefreshTokenExpiresAt(String refreshTokenExpiresAt) {
        this.refreshTokenExpiresAt = refreshTokenExpiresAt;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
