package com.oblatix.adsdk.constant;

import androidx.annotation.Keep;

/**
 * Kept by shrinking so the key names stay stable.
 */
@Keep
public class IntentConsts {
    /**
     * Prefix keeps these extra keys apart from keys used by other libraries in the same Intent.
     */
    private static final String PACKAGE_NAME = "com.oblatix.adsdk";

    /**
     * 广告位
     */
    public final static String EXTRA_POSITION = PACKAGE_NAME + ".EXTRA_POSITION";


    public final static String EXTRA_URL = PACKAGE_NAME + ".EXTRA_URL";
    public final static String EXTRA_TITLE = PACKAGE_NAME + ".EXTRA_TITLE";

    /**
     * POST数据，null时GET请求
     */
    public final static String EXTRA_POST_DATA = PACKAGE_NAME + ".EXTRA_POST_DATA";

    /**
     * 是否显示回退弹框
     */
    public final static String EXTRA_WEBVIEW_GOBACK = PACKAGE_NAME + ".EXTRA_WEBVIEW_GOBACK";

    /**
     * 加载方式请求头
     */
    public final static String EXTRA_WEBVIEW_HEADER = PACKAGE_NAME + ".EXTRA_WEBVIEW_HEADER";
}
