package com.ixsatix.flutter.bridge;

/**
 * Field names and values often differ here; only the value string leaves this class.
 */
public class FL$user {
    public static final String verifyCode = "getMobileVerifyCode";
    public static final String register = "register";
    public static final String getEmailVerifyCode = "getEmailVerifyCode";

    /**
     * Field queryMobileBindStatus holds "getMobileBindStatus", while the email bind-status name
     * matches its value.
     */
    public static final String queryMobileBindStatus = "getMobileBindStatus";
    public static final String getEmailBindStatus = "getEmailBindStatus";
    public static final String bindEmail = "bindEmail";
    public static final String unbindEmail = "unbindEmail";

    public static final String resetPwd = "resetPwd";
    public static final String verifyPwd = "verifyPwd";
    public static final String verifyEmailCode = "verifyEmailCode";

    public static final String userInfo = "getUserInfo";
    public static final String cachedUserInfo = "getCachedUserInfo";
    public static final String lastUserInfo = "getLastUserInfo";
    public static final String removeLastUserInfo = "removeLastUserInfo";
    public static final String refreshUserInfo = "refreshUserInfo";
    public static final String login = "login";
    /**
     * Field userLogin sits beside login, and its value repeats the one in FL$collage_editor.
     */
    public static final String userLogin = "userLogin";
    public static final String logout = "logout";
    public static final String isLogin = "isLogin";

    public static final String getBindState = "getBindState";
    public static final String loginIndividual = "loginIndividual";
    public static final String registerWithoutLogin = "registerWithoutLogin";
    public static final String accountType = "accountType";

    public static final String switchToUser = "switchToUser";
    /**
     * Field supportedLoginTypes holds "getSupportedSocialTypes".
     */
    public static final String supportedLoginTypes = "getSupportedSocialTypes";
    public static final String showJverifyLoginPage = "showJverifyLoginPage";
    public static final String closeJverifyLoginPage = "closeJverifyLoginPage";
    public static final String asyncFetchLoginSecret = "asyncFetchLoginSecret";

    /**
     * Field cachedTenantInfo holds "getTenantInfo", while refreshTenantInfo matches its value.
     */
    public static final String cachedTenantInfo = "getTenantInfo";
    public static final String refreshTenantInfo = "refreshTenantInfo";
    public static final String loginTenant = "loginTenant";

    public static final String QualifiedName = "com.ixsatix.flutter.plugin.UserPlugin";
}
