/*
 * Converts login-type names and verify-code-type names to and from their integer codes, using two
 * matched pairs of switch tables.
 */
package com.ixsatix.base.account.configs;

public class AccountTypeUtils {

    /**
     * Unknown names give 0, which loginTypeInt2Str maps back to "none", and the number 9 is never
     * produced. A null type throws NullPointerException, as any switch on a null String does.
     */
    public static int loginTypeStr2Int(String type) {
        switch (type) {
            case "password":
                return 1;
            case "verifycode":
                return 2;
            case "jiguang":
                return 3;
            case "qq":
                return 4;
            case "wechat":
                return 5;
            case "weibo":
                return 6;
            case "facebook":
                return 7;
            case "google":
                return 8;
            case "email_password":
                return 10;
            case "email_verify_code":
                return 11;
            default:
                return 0;
        }
    }

    /**
     * Inverse of loginTypeStr2Int for 1 to 8, 10 and 11; any other value, including 0 and 9, gives
     * "none".
     */
    public static String loginTypeInt2Str(int type) {
        switch (type) {
            case 1:
                return "password";
            case 2:
                return "verifycode";
            case 3:
                return "jiguang";
            case 4:
                return "qq";
            case 5:
                return "wechat";
            case 6:
                return "weibo";
            case 7:
                return "facebook";
            case 8:
                return "google";
            case 10:
                return "email_password";
            case 11:
                return "email_verify_code";
            default:
                return "none";
        }
    }

    /**
     * 0 and every unknown number both fall through to "register".
     */
    public static String verifyCodeTypeInt2Str(int type) {
        switch (type) {
            case 1:
                return "find_password";
            case 2:
                return "login";
            case 3:
                return "bind";
            case 0:
            default:
                return "register";
        }
    }

    /**
     * Unknown names and "register" both map to 0, so a round trip through verifyCodeTypeInt2Str
     * turns any unrecognised name into "register". A null typeStr throws NullPointerException.
     */
    public static int verifyCodeTypeStr2Int(String typeStr) {
        switch (typeStr) {
            case "register":
                return 0;
            case "find_password":
                return 1;
            case "login":
                return 2;
            case "bind":
                return 3;
            default:
                return 0;
        }
    }

}
