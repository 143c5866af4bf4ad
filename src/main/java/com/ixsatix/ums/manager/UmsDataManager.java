/*
 * Keeps the signed-in user's UMS token state for the whole process as a lazily created singleton.
 * Each field holds the value last saved in memory. Each getter returns its field when set and
 * otherwise falls back to a UmsTokenBean read once from UmsPreferences. saveAccountToken writes
 * memory and storage together, and clearUmsTokenData resets both and reports the calling stack to
 * UserAuthTracker. Client id and secret are set only through init.
 */
package com.ixsatix.ums.manager;

import androidx.annotation.Nullable;

import com.ixsatix.analytics.android.sdk.track.UserAuthTracker;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.foundations.sdk.core.TimeUtils;
import com.ixsatix.ums.bean.UmsTokenBean;
import com.ixsatix.ums.utils.UmsPreferences;

public class UmsDataManager {

    @Nullable
    private UmsTokenBean umsTokenBean;

    /**
     * -1 means no user id is cached in memory; getUserId then consults the token bean.
     */
    private long userId = -1;
    @Nullable
    private String accessToken;
    @Nullable
    private String clientId;
    @Nullable
    private String clientSecret;
    @Nullable
    private String refreshToken;
    @Nullable
    private String refreshTokenExpires;

    /**
     * Holder class: the instance is created when getInstance first touches it, and class
     * initialisation makes that creation happen once.
     */
    static final class SingletonHolder {
        static final UmsDataManager instance = new UmsDataManager();
    }

    public static UmsDataManager getInstance() {
        return SingletonHolder.instance;
    }

    public void init(@Nullable String clientId, @Nullable String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }


    public void clearUmsTokenData() {
        // Sets an empty bean rather than null, so later getters use its values instead of
        // re-reading storage.
        umsTokenBean = new UmsTokenBean();
        userId = -1;
        accessToken = null;
        refreshToken = null;
        refreshTokenExpires = null;
        UmsPreferences.clearUmsTokenData();
        // Records where the clear came from: each stack frame is joined one per line and sent
        // under the tag "ums_data", and if that fails a fixed message is sent instead.
        try {
            StringBuilder builder = new StringBuilder();
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                builder.append(stackTraceElement.toString()).append("\n");
            }
            UserAuthTracker.INSTANCE.userAuthClear(builder.toString(), "ums_data");
            UserAuthTracker.INSTANCE.userAuthClearElk(builder.toString(), "ums_data");
        } catch (Exception e) {
            UserAuthTracker.INSTANCE.userAuthClear("获取堆栈失败", "ums_data");
            UserAuthTracker.INSTANCE.userAuthClearElk("获取堆栈失败", "ums_data");
        }
    }


    @Nullable
    public String getAccessToken() {
        if (StringUtils.isNotEmpty(accessToken)) {
            return accessToken;
        }
        return getUmsTokenBean().getAccessToken();
    }

    @Nullable
    public String getClientId() {
        return clientId;
    }

    @Nullable
    public String getClientSecret() {
        return clientSecret;
    }

    @Nullable
    public String getRefreshToken() {
        if (StringUtils.isNotEmpty(refreshToken)) {
            return refreshToken;
        }
        return getUmsTokenBean().getRefreshToken();
    }

    @Nullable
    public String getRefreshTokenExpires() {
        if (StringUtils.isNotEmpty(refreshTokenExpires)) {
            return refreshTokenExpires;
        }
        return getUmsTokenBean().getRefreshTokenExpiresAt();
    }


    @Nullable
    public UmsTokenBean getUmsTokenBean() {
        if (umsTokenBean == null) {
            umsTokenBean = UmsPreferences.getUmsTokenData();
        }
        return umsTokenBean;
    }

    /**
     * 只读磁盘文件的值
     */
    @Nullable
    public String getUmsTokenStrFromDisk() {
        return UmsPreferences.getUmsTokenDataStr();
    }

    /**
     * 获取用户id 如果值不存在返回 -1
     */
    public long getUserId() {
        if (userId != -1) {
            return userId;
        }
        // A stored id of 0 is treated as absent and mapped to -1, matching the in-memory sentinel.
        if (getUmsTokenBean().getUserId() == 0) {
            return -1;
        }
        return getUmsTokenBean().getUserId();
    }


    /**
     * refresh token 过期了
     */
    public boolean isRefreshTokenExpires() {
        try {
            String refreshTokenExpires = getRefreshTokenExpires();
            if (StringUtils.isNotEmpty(refreshTokenExpires)) {
                // The expiry string is parsed as UTC, and an expiry equal to the current time
                // already counts as expired.
                long refreshToken = TimeUtils.utcToTimestamp(refreshTokenExpires);
                return System.currentTimeMillis() >= refreshToken;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or unparseable expiry yields false, so such a token is treated as not expired.
        return false;
    }

    public void saveAccountToken(UmsTokenBean umsTokenBean) {
        // A bean missing either token is ignored entirely, leaving the previous state in memory
        // and on disk unchanged.
        if (StringUtils.isNotEmpty(umsTokenBean.getAccessToken())
                && StringUtils.isNotEmpty(umsTokenBean.getRefreshToken())) {
            this.umsTokenBean = umsTokenBean;
            this.userId = umsTokenBean.getUserId();
            this.accessToken = umsTokenBean.getAccessToken();
            this.refreshToken = umsTokenBean.getRefreshToken();
            this.refreshTokenExpires = umsTokenBean.getRefreshTokenExpiresAt();
            UmsPreferences.saveUmsTokenData(umsTokenBean);
        }
    }


}
