package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import app.callback.ResultCallback;

/**
 * Every account call takes a params map and replies through jsCallback. login, logout and
 * refreshToken share signatures with SessionBridge and merge with those methods. register and
 * resetPassword differ from AuthBridge's only in argument types, so in one class they overload
 * rather than merge.
 */
public interface AppEventBridge {
    public void setCallback(LoginService callback);
    public void getUserInfo(final Map params, ResultCallback jsCallback);
    public void updateUserInfo(final Map params, ResultCallback jsCallback);
    public void login(final Map params, ResultCallback jsCallback);
    public void logout(final Map params, ResultCallback jsCallback);
    public void register(final Map params, ResultCallback jsCallback);
    public void bindPhone(final Map params, ResultCallback jsCallback);
    public void unbindPhone(final Map params, ResultCallback jsCallback);
    public void bindEmail(final Map params, ResultCallback jsCallback);
    public void changePassword(final Map params, ResultCallback jsCallback);
    public void resetPassword(final Map params, ResultCallback jsCallback);
    public void getToken(final Map params, ResultCallback jsCallback);
    public void refreshToken(final Map params, ResultCallback jsCallback);
    public void getLoginState(final Map params, ResultCallback jsCallback);
    public void showLoginPage(final Map params, ResultCallback jsCallback);
    public void closeLoginPage(final Map params, ResultCallback jsCallback);
    public void getAccountList(final Map params, ResultCallback jsCallback);
    public void switchAccount(final Map params, ResultCallback jsCallback);
    public void deleteAccount(final Map params, ResultCallback jsCallback);
    public void bindThirdParty(final Map params, ResultCallback jsCallback);
    public void unbindThirdParty(final Map params, ResultCallback jsCallback);
    public void getMemberInfo(final Map params, ResultCallback jsCallback);
    public void refreshMemberInfo(final Map params, ResultCallback jsCallback);
    public void getUserSettings(final Map params, ResultCallback jsCallback);
    public void updateUserSettings(final Map params, ResultCallback jsCallback);
    public void verifyIdentity(final Map params, ResultCallback jsCallback);
    public void getAvatar(final Map params, ResultCallback jsCallback);
    public void updateAvatar(final Map params, ResultCallback jsCallback);
    public void updateNickname(final Map params, ResultCallback jsCallback);
    public void getUserId(final Map params, ResultCallback jsCallback);
    public void checkLogin(final Map params, ResultCallback jsCallback);
    public void syncUserInfo(final Map params, ResultCallback jsCallback);
    public void clearUserCache(final Map params, ResultCallback jsCallback);
    public void getUserProfile(final Map params, ResultCallback jsCallback);
    public void openUserCenter(final Map params, ResultCallback jsCallback);
    /**
     * None of the three post methods declares JSONException. Only postDidLogoutEvent carries data,
     * a String that is non-null by annotation only.
     */
    public void postDidLogoutEvent(@NotNull String event);
    public void postLoginDidSuccessEvent();
    public void postUserInfoDidChangeEvent();
}
