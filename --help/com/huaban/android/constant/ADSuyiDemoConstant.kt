package com.huaban.android.constant

/**
 * Getters expose the private vals read-only. The native-ad fields below are vars, so any caller
 * can change them at runtime.
 */
class ADSuyiDemoConstant {
    companion object {
        private val appId = "YOUR_APP_ID"

        private val splashAdCustomSkipView = false

        private val splashAdPosId = "YOUR_SPLASH_AD_POS_ID"

        /**
         * App ID
         */
        val APP_ID: String
            get() = appId

        /**
         * 是否自定义开屏跳过View
         */
        val SPLASH_AD_CUSTOM_SKIP_VIEW: Boolean
            get() = splashAdCustomSkipView

        /**
         * 广告位ID
         */
        val SPLASH_AD_POS_ID: String
            get() = splashAdPosId
        /**
         * *********************信息流相关开始*****************************
         */

        /**
         * 广告位ID
         */
        // 多广告位或者多广告数（轮播）
        var NATIVE_AD_POS_ID = "YOUR_NATIVE_AD_POS_ID"
        /**
         * These extra position IDs cover the multi-slot or carousel case. Like NATIVE_AD_POS_ID,
         * they are mutable.
         */
        var NATIVE_AD_POS_ID2 = "YOUR_NATIVE_AD_POS_ID2"
        var NATIVE_AD_POS_ID3 = "YOUR_NATIVE_AD_POS_ID3"
        /**
         * 是否静音视频
         */
        var NATIVE_AD_PLAY_WITH_MUTE = true
        /**
         * 广告数量
         */
        var NATIVE_AD_COUNT = 1
        /**
         * ********************信息流相关结束*****************************
         */

        /**
         * Tag
         */
        var TAG = "admob"
    }
}
