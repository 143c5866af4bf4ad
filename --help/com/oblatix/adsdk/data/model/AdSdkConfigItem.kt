package com.oblatix.adsdk.data.model

import androidx.annotation.Keep

/**
 * Both entries are raw strings; AdSdkConfigInfo holds them as maps.
 */
@Keep
class AdSdkConfigItem {
    // 全局配置信息
    var configInfo: String? = null

    // 其他配置信息
    var otherConfigInfo: String? = null
}
