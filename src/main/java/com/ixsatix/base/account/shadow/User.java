/*
 * Declares the account contract that the rest of the app codes against: state queries for login,
 * tokens, ids, VIP and organization status, plus operations for registering, verifying, logging
 * in, logging out and switching accounts. Almost every operation that may need the network reports
 * through a ResultCallback or UmsResultCallback instead of returning a value, so callers must
 * handle the outcome asynchronously. The getters return cached state at once, and setLoginInfo,
 * saveLoginInfo and clearUserInfo change that state. An implementation is located through the
 * shadow name given on the interface.
 */
package com.ixsatix.base.account.shadow;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.shadow.annotations.ShadowInterface;
import com.ixsatix.ums.bean.UmsTokenBean;
import com.ixsatix.ums.callback.UmsResultCallback;
import com.evrinia.daydaytobusiness.model.OrgInfo;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

@Keep
@ShadowInterface("User")
public interface User {

    /**
     * 当前是否登录
     */
    boolean isLogin();

    /**
     * 获得登录信息，包括头像等
     */
    LoginInfo getLoginInfo();

    /**
     * 获得当前登录方式
     */
    String getGrantType();

    /**
     * 获得用户token
     */
    String getUserToken();
    /**
     * 获取旧游客Token
     */
    String getOldGuestToken();

    /**
     * 获取用户积分
     */
    int getUserCredit();

    /**
     * Marked deprecated, as getGuestId is further down; getUserOrGuestId is the member whose
     * documentation states what it returns when nobody is logged in.
     */
    @Deprecated
    long getUserId();

    /**
     * 获取用户Token（兼容机构游客）
     */
    String getAccountToken();


    /**
     * 获取二方id
     */
    long getVisitorId();

    /**
     * 请求用户信息
     */
    void requestUserInfo(ResultCallback<LoginInfo> callback);

    /**
     * 强制请求用户信息
     */
    void requestUserInfoForce(ResultCallback<LoginInfo> callback);

    /**
     * 清除用户基础信息
     */
    void clearUserInfo();

    /**
     * 设置用户登录信息
     */
    void setLoginInfo(LoginInfo mLoginInfo);

    /**
     * 保存用户登录信息
     */
    void saveLoginInfo();

    /**
     * 获取用户id，未登录时为游客id
     */
    long getUserOrGuestId();

    /**
     * 定时查询用户权益信息
     */
    void requestUserRightsInfoTimeClock(UserListener listener);

    /**
     * 跳转到登录页面
     *
     * @param originActivity 源Activity
     * @param listener       登录监听
     * @param extraInfo      额外数据
     */
    void openLoginPage(Activity originActivity, UserListener listener, @Nullable Map<String, Object> extraInfo);

    /**
     * 获得昵称
     */
    String getNickName();

    /**
     * 是否为有效vip
     */
    boolean isVip();

    /**
     * 是否机构身份
     */
    boolean isOrg();

    /**
     * 是否机构游客身份
     */
    boolean isOrgGuest();

    /**
     * 手机号是否已被注册
     */
    void getMobileBindStatus(String mobile, String countryCode, ResultCallback<Boolean> resultCallback);

    /**
     * 获取绑定状态
     */
    void getBindState(ResultCallback<String> resultCallback);


    /**
     * 获取手机号验证码
     */
    void getMobileVerifyCode(int businessType, String mobile, String countryCode, String captchaValue, ResultCallback<Boolean> resultCallback);

    /**
     * 获取邮箱绑定状态
     */
    void getEmailBindStatus(String email, ResultCallback<Integer> resultCallback);

    /**
     * 获得邮箱验证码
     *
     * @param type           业务类型
     * @param email          邮箱号
     * @param resultCallback 结果回调
     */
    void getEmailVerifyCode(int type, String email, ResultCallback<Boolean> resultCallback);

    /**
     * 校验验证码是否正确
     */
    void verifyEmailCode(int businessType, String email, String code, ResultCallback<Boolean> resultCallback);


    /**
     * 注册普通用户
     */
    void register(String account, String mobile, String coutryCode, String code, String userCode, ResultCallback<Boolean> resultCallback);

    /**
     * 注册
     *
     * @param activity       源Activity
     * @param phone          手机号或邮箱
     * @param registerType   注册的方式（手机还是邮箱）
     * @param code           验证码
     * @param resultCallback 结果回调
     */
    void emailRegister(Activity activity, String phone, String registerType, String code, ResultCallback<Boolean> resultCallback);

    /**
     * 重置密码
     */
    void resetPwd(Map<String, Object> paramsMap, ResultCallback<Boolean> resultCallback);


    /**
     * 验证密码是否合法
     *
     * @param pwd            原始密码
     * @param resultCallback 结果回调
     */
    void verifyPwd(String pwd, ResultCallback<Boolean> resultCallback);

    /**
     * 绑定邮箱
     */
    void bindEmail(String account, int bindType, String token, ResultCallback<Boolean> resultCallback);

    /**
     * 解除邮箱绑定
     */
    void unbindEmail(Map<String, Object> paramsMap, ResultCallback<Boolean> resultCallback);

    /**
     * 登录个人区
     */
    void login(String account, Map<String, Object> paramsMap, Activity activity, @NonNull ResultCallback<LoginInfo> resultCallback);

    /**
     * 获得登录凭证
     */
    void getLoginSecret(String account, Map<String, Object> paramsMap, Activity activity, @NonNull UmsResultCallback<UmsTokenBean> loginScopeCallback);

    /**
     * 注册并获得登录凭证
     */
    void registerAndGetLoginSecret(String account, String password, String mobile, String coutryCode, String userCode, UmsResultCallback<String> resultCallback);

    /**
     * 个人登录
     */
    void individualLogin(String account, Map<String, Object> paramsMap, Activity activity, @NonNull ResultCallback<LoginInfo> resultCallback);

    /**
     * 机构登录
     */
    void orgLogin(String account, String password, Map<String, Object> paramsMap, Activity activity, @NonNull ResultCallback<LoginInfo> resultCallback);

    /**
     * 退出登录
     */
    void logout(boolean logout, @Nullable ResultCallback<LoginInfo> resultCallback);

    /**
     * 获得当前机构信息
     */
    void requestTenantInfoForce(@Nullable ResultCallback<OrgInfo> resultCallback);

    /**
     * 获得当前机构信息，可能返回null
     */
    @Nullable
    OrgInfo getOrgInfo();

    /**
     * 获得机构用户角色的字符串
     */
    @Nullable
    String orgRole2orgRoleStr(int role);

    /**
     * 获得支持的三方登录方式
     */
    List<Integer> getSupportedSocialTypes();

    /**
     * 获取用户VIP等级
     */
    int getGrade();

    /**
     * 获取GuestId
     */
    @Deprecated
    long getGuestId();

    /**
     * 获取登录方式的字符串名字
     */
    String loginTypeInt2Str(int loginType);

    /**
     * Returns a String-keyed map with Object values, and the interface leaves the keys and their
     * meaning to the implementation.
     */
    Map<String, Object> getLastLoginInfo();

    /**
     * Takes no arguments and returns nothing, so the only signal of completion is the call
     * returning, with no callback to wait on.
     */
    void removeLastLoginInfo();

    /**
     * 切换当前账号为个人账号或者机构账号
     */
    void switchToUser(int type, @Nullable String token, @Nullable ResultCallback<LoginInfo> callback);

    /**
     * 退出账号
     */
    void logoutAccount(String account);

    /**
     * Unlike the callback-based members, returns its outcome directly as a kotlin Pair of a
     * Boolean and a String, so the caller waits until that result exists; the interface does not
     * document what either half means.
     */
    Pair<Boolean, String> synRefreshTokenOrgBind(String tenantId, String currentAccountToken);

    /**
     * 退出账号
     */
    void logoutAccount(String account, Map<String, String> callback);
}
