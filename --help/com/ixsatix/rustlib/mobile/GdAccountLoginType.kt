package com.ixsatix.rustlib.mobile

/**
 * Reordering entries changes their ordinals. Values are passed to getLoginSecret and orgLogin.
 */
enum class GdAccountLoginType {
    PASSWORD,
    VERIFY_CODE,
    EMAIL_PWD,
    IDENTIFIER,
    EMAIL_VERIFY_CODE,
    PHONE_NUM_VERIFY,
    APPLE,
    GOOGLE,
    FACEBOOK,
    QQ,
    WECHAT,
    WEIBO,
    HUAWEI;

    companion object
}
