package com.ixsatix.foundations.framework.config;

import com.ixsatix.foundations.sdk.core.StringUtils;

/**
 * Helpers comparing a contact value with one of the four fixed keys below through
 * StringUtils.equals; each key is a distinct lowercase string.
 */
public class ContactManager {

    public static final String E_BUSINESS = "e_business";
    public static final String NEW_MEDIA = "new_media";
    public static final String ENTERPRISE = "enterprise";
    public static final String WECHAT_BUSINESS = "wechat_business";

    public static boolean isEBusiness(String contactValue) {
        return StringUtils.equals(contactValue, E_BUSINESS);
    }

    public static boolean isNewMedia(String contactValue) {
        return StringUtils.equals(contactValue, NEW_MEDIA);
    }

    public static boolean isEnterprise(String contactValue) {
        return StringUtils.equals(contactValue, ENTERPRISE);
    }

    public static boolean isWechatBusiness(String contactValue) {
        return StringUtils.equals(contactValue, WECHAT_BUSINESS);
    }
}
