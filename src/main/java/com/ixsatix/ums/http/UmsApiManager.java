/*
 * Turns account operations into UMS service calls. Each method builds a fresh upload bean through
 * one of its create methods, passes it with any extra argument to the UmsApiService, and wraps the
 * result with compose from the IxsatixApiManager base class, except synRefreshLoginToken, which
 * returns the raw HttpCall. The service is built in the constructor from the UMS entry of the
 * environment bridge's config. Most token-taking calls send "Bearer " plus the token as a separate
 * argument, while logout and international login put the token in the body, and login calls also
 * send a cached manufacturer and model string. The shared instance lives in the nested Holder, but
 * apiService and deviceName are static, so any new UmsApiManager replaces the service for all
 * instances.
 */
package com.ixsatix.ums.http;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.manager.IxsatixApiManager;
import com.ixsatix.foundations.sdk.http.HttpCall;
import com.ixsatix.shadowinterface.bridge.ShadowBridgeHolder;
import com.ixsatix.ums.bean.UmsBindingInfoBean;
import com.ixsatix.ums.bean.UmsSuccessBean;
import com.ixsatix.ums.bean.UmsTokenBean;
import com.ixsatix.ums.bean.UmsUploadAccountBean;
import com.ixsatix.ums.bean.UmsUploadBindBean;
import com.ixsatix.ums.bean.UmsUploadRegisterBean;
import com.ixsatix.ums.bean.UmsUserInfoBean;
import com.ixsatix.ums.bean.UmsValidationBean;

import io.reactivex.Observable;

public class UmsApiManager extends IxsatixApiManager {
    /**
     * Static, so every new UmsApiManager overwrites it and all instances then use the latest
     * service.
     */
    private static UmsApiService apiService;
    /**
     * Filled on the first getXDeviceName call and reused afterwards.
     */
    private static String deviceName;

    public UmsApiManager() {
        super();
        // The base class builds a UmsApiService for the UMS config value read from the environment
        // bridge; getApiInstance triggers this once through Holder.
        apiService = request(ShadowBridgeHolder.getEnvBridge().getGDConfig().getUms(),
                UmsApiService.class);
    }

    /**
     * Holder.instance is created the first time Holder is used, and JVM class initialization runs
     * that construction once even with concurrent callers.
     */
    public static UmsApiManager getApiInstance() {
        return Holder.instance;
    }

    /**
     * desc: 绑定邮箱操作
     **/
    public Observable<UmsSuccessBean> bindEmail2Account(String token, String email, @Nullable String password, @Nullable String captcha, int is_register) {
        UmsUploadBindBean bindBean = new UmsUploadBindBean();
        bindBean.createEmailBindBean(email, password, captcha, is_register);
        // Pass the raw token: the "Bearer " prefix is added here, so a token that already has it
        // would be sent as "Bearer Bearer ...".
        return compose(apiService.bindEmail2Account("Bearer " + token, bindBean));
    }

    /**
     * desc: 用户绑定手机号注册操作
     **/
    public Observable<UmsSuccessBean> bindMobile2Account(String token, String mobile, String area_code, String verify_code, int is_register, String password) {
        UmsUploadBindBean bindBean = new UmsUploadBindBean();
        // The bean takes password before verify_code, the reverse of this method's parameters,
        // e.g. (m, a, code, 1, pw) is passed on as (m, a, pw, code, 1).
        bindBean.createMobileBindBean(mobile, area_code, password, verify_code, is_register);
        return compose(apiService.bindMobile2Account("Bearer " + token, bindBean));
    }

    /**
     * desc:手机验证码修改密码操作
     **/
    public Observable<UmsSuccessBean> changeAccountPwd(String mobile_area_code, String mobile, String capcha, String captcha) {
        UmsUploadBindBean changeBean = new UmsUploadBindBean();
        changeBean.creteChangePwdBean(mobile, captcha, capcha);
        // The area code is passed to the service as its own argument and is not put into the bean,
        // which carries only the mobile and the two code values.
        return compose(apiService.changeAccountPwd(mobile_area_code, changeBean));
    }

    /**
     * desc:使用邮箱验证码修改密码
     **/
    public Observable<UmsSuccessBean> changeAccountPwdByEmail(String email, String captcha, String password) {
        UmsUploadBindBean changeBean = new UmsUploadBindBean();
        changeBean.creteChangePwdByEmailBean(email, captcha, password);
        // The email is passed twice, as the service's own argument and inside the bean with the
        // code and password.
        return compose(apiService.changeAccountPwdByEmail(email, changeBean));
    }

    /**
     * desc:使用旧密码修改密码
     **/
    public Observable<UmsSuccessBean> changeAccountPwdByPwd(String token, String old_pwd, String new_pwd) {
        UmsUploadBindBean changeBean = new UmsUploadBindBean();
        changeBean.creteChangePwdByPwdBean(old_pwd, new_pwd);
        // Both passwords go in the body; setAccountPwd reuses this builder with a null old
        // password.
        return compose(apiService.changeAccountPwdByPwd("Bearer " + token, changeBean));
    }

    /**
     * desc:注销账号
     **/
    public Observable<UmsSuccessBean> destructAccount(String token, String password) {
        UmsUploadAccountBean uploadBean = new UmsUploadAccountBean();
        uploadBean.createDestructAccount(password);
        // Only the password goes in the body; the token travels as the Bearer argument.
        return compose(apiService.destructAccount("Bearer " + token, uploadBean));
    }

    public UmsApiService getApiService() {
        return apiService;
    }

    /**
     * desc:获取当前用户绑定信息
     **/
    public Observable<UmsBindingInfoBean> getBindingInfo(String token) {
        // No body is built; only the Bearer token is passed.
        return compose(apiService.getBindingInfo("Bearer " + token));
    }

    /**
     * desc:获取邮箱的注册状态
     **/
    public Observable<UmsSuccessBean> getEmailStatus(String email, String is_register) {
        // is_register is a String here, unlike the int taken by the bind and third-party register
        // calls.
        return compose(apiService.getEmailStatus(email, is_register));
    }

    /**
     * desc:获取手机的注册状态
     **/
    public Observable<UmsSuccessBean> getMobileStatus(String mobile, String area_code, String is_register) {
        return compose(apiService.getMobileStatus(mobile, area_code, is_register));
    }

    /**
     * desc:获取验证码
     **/
    public Observable<UmsSuccessBean> getVerifyCode(UmsUploadAccountBean uploadBean) {
        // The caller builds the bean, e.g. with createEmailVerifyCode or createMobileVerifyCode.
        return compose(apiService.getVerifyCode(uploadBean));
    }

    public String getXDeviceName() {
        // Not synchronized, so concurrent first calls may each build it, yielding the same value;
        // e.g. manufacturer "Maker" and model "M1" give "Maker M1".
        if (deviceName == null) {
            deviceName = String.format("%s %s", Build.MANUFACTURER, Build.MODEL);
        }
        return deviceName;
    }

    /**
     * desc:邮箱登录密码方式
     **/
    public Observable<UmsTokenBean> loginWithEmailPwd(String email, String password, String client_id, String client_secret) {
        UmsUploadAccountBean uploadBean = new UmsUploadAccountBean();
        uploadBean.createEmailLoginPwdBean(email, password, client_id, client_secret);
        // The device name is computed once and sent with every login call below.
        return compose(apiService.login(getXDeviceName(), uploadBean));
    }

    /**
     * desc:邮箱登录验证码方式
     **/
    public Observable<UmsTokenBean> loginWithEmailVerify(String email, String password, String client_id, String client_secret) {
        UmsUploadAccountBean uploadBean = new UmsUploadAccountBean();
        // The argument named password is stored as the bean's verify_code, matching the
        // verify-code grant the builder sets.
        uploadBean.createEmailLoginVerifyBean(email, password, client_id, client_secret);
        return compose(apiService.login(getXDeviceName(), uploadBean));
    }

    /**
     * desc:国际版sso登录
     **/
    public Observable<UmsTokenBean> loginWithInternational(String token, String client_id, String client_secret, String grant_type) {
        UmsUploadAccountBean uploadBean = new UmsUploadAccountBean();
        uploadBean.createInternationalBean(token, client_id, client_secret, grant_type);
        // Unlike the other login calls, the grant type comes from the caller, and the token goes
        // in the body rather than with a Bearer prefix.
        return compose(apiService.login(getXDeviceName(), uploadBean));
    }

    /**
     * desc:极光一键登录
     **/
    public Observable<UmsTokenBean> loginWithJiguang(String mobile_area_code, String login_token, String client_id, String client_secret) {
        UmsUploadAccountBean uploadBean = new UmsUploadAccountBean();
        // The grant type is fixed here to "jiguang"; the caller cannot choose it.
        uploadBean.createJiguangBean(mobile_area_code, login_token, client_id, client_secret, "jiguang");
        return compose(apiService.login(getXDeviceName(), uploadBean));
    }

    /**
     * desc:登录密码方式
     **/
    public Observable<UmsTokenBean> loginWithPwd(String mobile, String area_code, String password, String captcha, String client_id, String client_secret) {
        UmsUploadAccountBean uploadBean = new UmsUploadAccountBean();
        // The captcha is stored in the captcha field and the grant type is fixed to "password",
        // the same value createEmailLoginPwdBean uses.
        uploadBean.createPwdBean(mobile, area_code, password, client_id, client_secret, captcha, "password");
        return compose(apiService.login(getXDeviceName(), uploadBean));
    }

    /**
     * desc:第三方授权登录
     **/
    public Observable<UmsTokenBean> loginWithThirdAuth(String type, String open_id, String union_id, String client_id, String client_secret, String is_register) {
        UmsUploadAccountBean uploadBean = new UmsUploadAccountBean();
        // is_register is moved ahead of the client credentials to match the builder's order; the
        // grant type is fixed to "third_auth".
        uploadBean.createThirdAuthBean(type, open_id, union_id, is_register, client_id, client_secret, "third_auth");
        return compose(apiService.login(getXDeviceName(), uploadBean));
    }

    /**
     * desc:验证码登录
     **/
    public Observable<UmsTokenBean> loginWithVerifyCode(String mobile, String area_code, String verify_code, String is_register, String client_id, String client_secret) {
        UmsUploadAccountBean uploadBean = new UmsUploadAccountBean();
        uploadBean.createVerifyCodeBean(mobile, area_code, verify_code, is_register, client_id, client_secret, "verify_code");
        // Grant type "verify_code", the same one the email code login builder sets for itself.
        return compose(apiService.login(getXDeviceName(), uploadBean));
    }

    /**
     * desc:退出登录
     **/
    public Observable<UmsSuccessBean> logoutUserAccount(String all, String token) {
        UmsUploadAccountBean uploadBean = new UmsUploadAccountBean();
        // The all argument goes into the bean's type field and the token into its token field,
        // with no Bearer prefix.
        uploadBean.createLogoutAccount(all, token);
        return compose(apiService.logoutUserAccount(uploadBean));
    }

    /**
     * desc:刷新用户token
     **/
    public Observable<UmsTokenBean> refreshLoginToken(String refresh_token, String client_id, String client_secret) {
        UmsUploadAccountBean uploadBean = new UmsUploadAccountBean();
        uploadBean.createRefreshTokenBean(refresh_token, client_id, client_secret, "refresh_token");
        // No Bearer argument is passed; the refresh token and client credentials go in the body
        // with grant type "refresh_token".
        return compose(apiService.refreshLoginToken(uploadBean));
    }

    /**
     * desc:邮箱注册方式
     **/
    public Observable<UmsUserInfoBean> registerWithEmail(@NonNull String email, @NonNull String verifyCode,
                                                         @Nullable String password) {
        UmsUploadRegisterBean uploadBean = new UmsUploadRegisterBean();
        // The builder takes password before the code, so (email, code, pw) becomes (email, pw,
        // code); password may be null.
        uploadBean.createEmailRegisterBean(email, password, verifyCode);
        return compose(apiService.register(uploadBean));
    }

    /**
     * desc:手机号注册方式
     **/
    public Observable<UmsUserInfoBean> registerWithMobile(String mobile, String area_code, String verify_code, String password, String client_id) {
        UmsUploadRegisterBean uploadBean = new UmsUploadRegisterBean();
        uploadBean.createMobileRegisterBean(mobile, area_code, verify_code, password, client_id);
        return compose(apiService.register(uploadBean));
    }

    /**
     * desc:第三方授权注册方式
     **/
    public Observable<UmsUserInfoBean> registerWithThird(String type, String open_id, String union_id, String client_id,
                                                         String client_secret, int is_register, String nickname, String avatar,
                                                         String verify_code, String mobile, int gender) {
        // Nickname and avatar are wrapped in a ProfileBean, which the register bean receives as
        // one value.
        UmsUploadRegisterBean.ProfileBean profile = new UmsUploadRegisterBean.ProfileBean(nickname, avatar);
        UmsUploadRegisterBean uploadBean = new UmsUploadRegisterBean();
        uploadBean.createThirdRegisterBean(type, open_id, union_id, client_id, client_secret, is_register, profile, verify_code, mobile, gender);
        return compose(apiService.register(uploadBean));
    }

    /**
     * desc:设置账户密码操作
     **/
    public Observable<UmsSuccessBean> setAccountPwd(String token, String password) {
        UmsUploadBindBean changeBean = new UmsUploadBindBean();
        // Reuses the change-by-password builder with null as the old password.
        changeBean.creteChangePwdByPwdBean(null, password);
        return compose(apiService.setAccountPwd("Bearer " + token, changeBean));
    }

    /**
     * Skips compose and returns the HttpCall itself, typed String instead of UmsTokenBean; the
     * body matches refreshLoginToken.
     */
    public HttpCall<String> synRefreshLoginToken(String refresh_token, String client_id, String client_secret) {
        UmsUploadAccountBean uploadBean = new UmsUploadAccountBean();
        uploadBean.createRefreshTokenBean(refresh_token, client_id, client_secret, "refresh_token");
        return apiService.synRefreshLoginToken(uploadBean);
    }

    /**
     * desc: 取消绑定邮箱操作
     **/
    public Observable<UmsSuccessBean> unbindEmail(String token, @Nullable String password, @Nullable String captcha) {
        UmsUploadBindBean bindBean = new UmsUploadBindBean();
        // Either argument may be null per the annotations; both are forwarded to the builder
        // unchanged.
        bindBean.createEmailUnBindBean(password, captcha);
        return compose(apiService.unbindEmail("Bearer " + token, bindBean));
    }

    /**
     * desc:校验邮箱验证码获取token
     **/
    public Observable<UmsValidationBean> validationCode(UmsUploadAccountBean uploadBean) {
        // The caller supplies the bean, e.g. one filled by createEmailValidationBean.
        return compose(apiService.validationCode(uploadBean));
    }

    /**
     * desc:校验密码获取token
     **/
    public Observable<UmsValidationBean> validationPwd(String token, String password) {
        UmsUploadAccountBean uploadBean = new UmsUploadAccountBean();
        // Fills only the password, through the setter rather than a create method.
        uploadBean.setPassword(password);
        return compose(apiService.validationPwd("Bearer " + token, uploadBean));
    }

    /**
     * Public holder for the shared instance; its field is package-private, so code outside this
     * package reaches it through getApiInstance.
     */
    public static final class Holder {
        final static UmsApiManager instance = new UmsApiManager();
    }
}
