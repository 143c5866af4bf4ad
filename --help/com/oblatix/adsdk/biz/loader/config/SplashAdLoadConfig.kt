package com.oblatix.adsdk.biz.loader.config

import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.Keep

/**
 * Description: 开屏广告加载配置类
 */
@Keep
data class SplashAdLoadConfig(
    @DrawableRes val placeHolder: Int = 0,
    @DrawableRes val logo: Int = 0,
    @DrawableRes val errorDrawable: Int = 0,
    val logoView: View? = null
)
