/*
 * Declares the contract, registered by ShadowInterface under the name "JVerifyBridge", for
 * initialising and pre-login with a timeout, fetching an auth token through a TokenAuthCallback,
 * dismissing the login page and toggling auth.
 */
package com.evrinia.daydaytobusiness.shadow;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.ixsatix.base.account.shadow.ReportObserver;
import com.ixsatix.base.account.shadow.TokenAuthCallback;
import com.ixsatix.foundations.shadow.annotations.ShadowInterface;

import java.util.Map;

@Keep
@ShadowInterface("JVerifyBridge")
public interface JVerifyBridge {
    public static String value = "JVerifyBridge";

    /**
     * Negative result codes, all distinct and in the -8000000 block, one for each login-page
     * action.
     */
    int LOGIN_QA = -8000000;
    int LOGIN_OTHER = -8000001;
    int QQ_LOGIN = -8000003;
    int WX_LOGIN = -8000004;
    int LOGIN_SWITCH = -8000005;
    int LOGIN_CLOSE = -8000006;

    void initAndPreLogin(int timeout);

    boolean isInitSuccess();

    void preLogin(int timeout, @Nullable ReportObserver reportObserver);

    void tokenAuth(Context context, @Nullable Map<String, Object> options, TokenAuthCallback<String> resultCallBack);

    void dismissLoginPage();

    void setAuth(Context context, Boolean enable);
}
