package com.ixsatix.rustaccount.shadow;

import android.app.Activity;

import com.ixsatix.base.account.shadow.LoginInfo;
import com.ixsatix.foundations.shadow.annotations.ShadowInterface;

import java.util.Map;

/**
 * The signed-in user (or guest) and the organization they act for, implemented by the app and
 * looked up through ShadowManager.getUserBridge().
 */
@ShadowInterface("User")
public interface User {
    boolean isLogin();

    long getUserId();

    long getUserOrGuestId();

    long getVisitorId();

    boolean isVip();

    boolean isOrg();

    boolean isOrgGuest();

    int getOrgRole();

    String orgRole2orgRoleStr(int role);

    OrgInfo getOrgInfo();

    LoginInfo getLoginInfo();

    String getUserToken();

    String getOldGuestToken();

    String getAccountToken();

    /** Tells the user's listeners that a login has just succeeded. */
    void notifyLoginSuccess();

    /** Fetches the user's info from the server even when it is cached. */
    void requestUserInfoForce(GDLoginCallback<LoginInfo> callback);

    void logout(boolean force, GDLoginCallback<LoginInfo> callback);

    /** Opens the login page; source names the place that asked for it. */
    void openLoginPage(Activity activity, GDMAccountCallbackListener listener, Map<String, Object> extraInfo, String source);
}
