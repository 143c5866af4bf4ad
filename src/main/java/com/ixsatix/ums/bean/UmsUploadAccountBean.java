/*
 * Collects the request body for account calls: password, code, third-party and SSO login, token
 * refresh, verification codes, logout and account deletion. Each create method fills only the
 * fields its call needs and leaves the rest as they were. Using one fresh instance per request
 * keeps values from an earlier call, such as a password, out of the next body, and each
 * UmsApiManager method that builds a body creates a new one. Some create methods fix grant_type or
 * channel themselves, while others take them from the caller. Every field has a getter and setter
 * except capcha and captcha, which only the create methods set.
 */
package com.ixsatix.ums.bean;

import java.io.Serializable;

public class UmsUploadAccountBean implements Serializable {
    private String channel;
    private String client_id;
    private String client_secret;
    private String email;
    /**
     * Fixed to "password" or "verify_code" by the two email login builders; every other builder
     * that sets it takes the value from its caller, e.g. UmsApiManager passes "refresh_token" or
     * "third_auth".
     */
    private String grant_type;
    /**
     * Kept as a String here, while the bind and third-party register calls in UmsApiManager take
     * is_register as an int.
     */
    private String is_register;
    private String login_token;
    private String mobile;
    private String mobile_area_code;
    private String open_id;
    private String password;
    private String refresh_token;
    private String verify_code;
    /**
     * Carries a different meaning per builder: the type argument of the two verify-code builders,
     * the all argument of createLogoutAccount, and the type argument of createThirdAuthBean.
     */
    private String type;
    private String token;
    private String union_id;
    /**
     * Set only by the two verify-code builders, while captcha below is set only by createPwdBean,
     * so a freshly built request holds a value in at most one of the two.
     */
    private String capcha;
    private String captcha;

    /**
     * desc:注销账号
     **/
    public void createDestructAccount(String password) {
        // Sets only the password; the account token is not stored here but is passed separately by
        // UmsApiManager.destructAccount with a Bearer prefix.
        this.password = password;
    }

    /**
     * desc:邮箱登录密码方式
     **/
    public void createEmailLoginPwdBean(String email, String password, String client_id, String client_secret) {
        this.email = email;
        this.password = password;
        this.client_id = client_id;
        this.client_secret = client_secret;
        // The grant type is fixed here, so a caller can change it only by calling setGrant_type
        // afterwards.
        this.grant_type = "password";
    }

    /**
     * desc:邮箱登录验证码方式
     **/
    public void createEmailLoginVerifyBean(String email, String verify_code, String client_id, String client_secret) {
        this.email = email;
        this.verify_code = verify_code;
        this.client_id = client_id;
        this.client_secret = client_secret;
        // Uses the same grant type string that mobile code login receives from UmsApiManager; the
        // two differ in the identity fields filled, email here versus mobile and area code there.
        this.grant_type = "verify_code";
    }

    /**
     * desc:校验邮箱验证码获取token
     **/
    public void createEmailValidationBean(String address, String verify_code) {
        // The address goes into the email field and channel is fixed to "email"; no client
        // credentials or grant type are set.
        this.email = address;
        this.channel = "email";
        this.verify_code = verify_code;
    }

    /**
     * desc:获取邮箱验证码
     **/
    public void createEmailVerifyCode(String type, String address, String capcha) {
        this.type = type;
        this.email = address;
        this.channel = "email";
        this.capcha = capcha;
    }

    /**
     * desc:国际版sso登录
     **/
    public void createInternationalBean(String token, String client_id, String client_secret, String grant_type) {
        this.token = token;
        this.client_id = client_id;
        this.client_secret = client_secret;
        this.grant_type = grant_type;
    }

    /**
     * desc:极光一键登录
     **/
    public void createJiguangBean(String mobile_area_code, String login_token, String client_id, String client_secret, String grant_type) {
        this.mobile_area_code = mobile_area_code;
        this.login_token = login_token;
        this.client_id = client_id;
        this.client_secret = client_secret;
        this.grant_type = grant_type;
    }

    /**
     * desc:退出登录
     **/
    public void createLogoutAccount(String all, String token) {
        // The all argument is stored in the shared type field alongside the token.
        this.type = all;
        this.token = token;
    }

    /**
     * desc:获取验证码
     **/
    public void createMobileVerifyCode(String type, String mobile, String mobile_area_code, String capcha) {
        // Unlike createEmailVerifyCode, channel is left unset; only the mobile number, area code,
        // type and capcha are filled.
        this.type = type;
        this.mobile = mobile;
        this.mobile_area_code = mobile_area_code;
        this.capcha = capcha;
    }

    /**
     * desc:拼装登录密码方式参数
     **/
    public void createPwdBean(String mobile, String mobile_area_code, String password, String client_id, String client_secret, String captcha, String grant_type) {
        this.mobile = mobile;
        this.mobile_area_code = mobile_area_code;
        this.password = password;
        this.client_id = client_id;
        this.client_secret = client_secret;
        this.captcha = captcha;
        this.grant_type = grant_type;
    }

    /**
     * desc:刷新用户token
     **/
    public void createRefreshTokenBean(String refresh_token, String client_id, String client_secret, String grant_type) {
        this.refresh_token = refresh_token;
        this.client_id = client_id;
        this.client_secret = client_secret;
        this.grant_type = grant_type;
    }

    /**
     * desc:第三方授权登录
     **/
    public void createThirdAuthBean(String type, String open_id, String union_id, String is_register, String client_id, String client_secret, String grant_type) {
        this.type = type;
        this.open_id = open_id;
        this.union_id = union_id;
        this.client_id = client_id;
        this.client_secret = client_secret;
        this.grant_type = grant_type;
        this.is_register = is_register;
    }

    /**
     * desc:验证码登录
     **/
    public void createVerifyCodeBean(String mobile, String mobile_area_code, String verify_code, String is_register, String client_id, String client_secret, String grant_type) {
        this.mobile = mobile;
        this.mobile_area_code = mobile_area_code;
        this.verify_code = verify_code;
        this.is_register = is_register;
        this.client_id = client_id;
        this.client_secret = client_secret;
        this.grant_type = grant_type;
    }

    public String getChannel() {
        return channel;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public String getEmail() {
        return email;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public String getIs_register() {
        return is_register;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile_area_code() {
        return mobile_area_code;
    }

    public String getOpen_id() {
        return open_id;
    }

    public String getPassword() {
        return password;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUnion_id() {
        return union_id;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setIs_register(String is_register) {
        this.is_register = is_register;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobile_area_code(String mobile_area_code) {
        this.mobile_area_code = mobile_area_code;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }
}
