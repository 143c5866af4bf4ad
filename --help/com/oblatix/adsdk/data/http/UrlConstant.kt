package com.oblatix.adsdk.data.http

object UrlConstant {
    /**
     * Both base URLs end with a slash so relative paths such as URL_LOG_API resolve beneath them.
     */
    const val URL_TEST_SERVER_URL = "https://ad-test.example/api/ys/v2/"

    const val URL_SERVER_URL = "https://ad.example/api/ys/v2/"

    /**
     * log
     */
    const val URL_LOG_API = "ad/statistics"


    /**
     * 国际站地址（测试/正式）
     */
    const val INTL_TEST_SERVER_DOMAIN = "https://intl-ad-test.example"
    const val INTL_SERVER_DOMAIN = "https://intl-ad.example"


}
