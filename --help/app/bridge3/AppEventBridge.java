package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Every account call takes a params map and replies through jsCallback.
 */
public interface AppEventBridge {
    public void setCallback(LoginService callback);
    public void loginWithApple(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void sendEmailCode(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void refreshCode(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void loginWithOAuth(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void loginWithEmailPassword(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void checkLoginStatus(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void loginWithPhone(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void loginWithOpenId(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void fetchUserInfo(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void clearSession(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void loginWithEmailPasswordCode(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void loginWithUnion(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void bindIdentifier(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void sendLoginEmail(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void resetSession(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void fetchThirdPartyOpenId(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void verifyToken(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void fetchAppleIdToken(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void loginWithToken(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void loginWithPhoneVerify(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void loginByType(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void loginWithEmailVerify(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void loginWithMiniToken(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void fetchTokenString(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void loginWithEmailCode(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void loginWithPrelogin(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void loginSession(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void thirdUidUnion(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void logoutAll(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void loginWithPassword(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void switchTenant(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void openIdUnion(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void resetPassword(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void tripleAuth(final Map<?, ?> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    /**
     * None of the three post methods declares JSONException. Only postDidLogoutEvent carries data,
     * a String that is non-null by annotation only.
     */
    public void postDidLogoutEvent(@NotNull String event);
    public void postLoginDidSuccessEvent();
    public void postUserInfoDidChangeEvent();
}
