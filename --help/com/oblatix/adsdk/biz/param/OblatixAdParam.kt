package com.oblatix.adsdk.biz.param

import androidx.annotation.Keep

import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.callback.AdSdkCallBack

/**
 * Instances come only from Builder, since the constructor is private. adSlot, adSdkCallBack and
 * coldMode stay mutable after build; the other fields are fixed.
 */
@Keep
class OblatixAdParam private constructor(
    var adSlot: Int,
    val splashAdConfig: SplashAdLoadConfig,
    var adSdkCallBack: AdSdkCallBack?,
    val displayType: DisplayType, // banner 广告专有属性，定义banner的展示样式。详见DisplayType类型定义
    val bannerSize: BannerSize, // banner 广告专有属性，Banner内容处规格
    val remoteOnly: Boolean,
    var coldMode: Boolean,
    val tolerateTime: Long,
    val parallelTimeout: Long,
    val areaId: String
) {

    @Keep
    class Builder(private var adSlot: Int = 0) {

        /**
         * Used as-is unless splashAdConfig() is called.
         */
        private var splashAdConfig: SplashAdLoadConfig = SplashAdLoadConfig(0, 0, 0, null)

        private var adSdkCallBack: AdSdkCallBack? = null

        private var displayType = DisplayType.NORMAL

        private var bannerSize = BannerSize.BANNER_320x50

        /**
         * remoteOnly and coldMode both default to true.
         */
        private var remoteOnly = true

        private var coldMode = true

        /**
         * Default is 5 * 1000 = 5000; the L suffix keeps the arithmetic in Long.
         */
        private var tolerateTime = 5 * 1000L

        /**
         * Default is 3 * 1000 = 3000.
         */
        private var parallelTimeout = 3 * 1000L

        private var areaId = ""

        fun splashAdConfig(config: SplashAdLoadConfig): Builder {
            splashAdConfig = config
            return this
        }

        fun callBack(adSdkCallBack: AdSdkCallBack?): Builder {
            this.adSdkCallBack = adSdkCallBack
            return this
        }

        fun displayType(displayType: DisplayType): Builder {
            this.displayType = displayType
            return this
        }

        fun bannerSize(bannerSize: BannerSize): Builder {
            this.bannerSize = bannerSize
            return this
        }

        fun remoteOnly(remoteOnly: Boolean): Builder {
            this.remoteOnly = remoteOnly
            return this
        }

        fun coldMode(coldMode: Boolean): Builder {
            this.coldMode = coldMode
            return this
        }

        fun tolerateTime(tolerateTime: Long): Builder {
            this.tolerateTime = tolerateTime
            return this
        }

        fun parallelTimeout(parallelTimeout: Long): Builder {
            this.parallelTimeout = parallelTimeout
            return this
        }

        fun areaId(areaId: String): Builder {
            this.areaId = areaId
            return this
        }

        /**
         * No field is validated. Each call returns a new instance, but the config and callback
         * objects are shared by reference between instances built from the same Builder.
         */
        fun build(): OblatixAdParam {
            return OblatixAdParam(
                adSlot = adSlot,
                splashAdConfig = splashAdConfig,
                adSdkCallBack = adSdkCallBack,
                displayType = displayType,
                bannerSize = bannerSize,
                remoteOnly = remoteOnly,
                coldMode = coldMode,
                tolerateTime = tolerateTime,
                parallelTimeout = parallelTimeout,
                areaId = areaId
            )
        }

    }

}
