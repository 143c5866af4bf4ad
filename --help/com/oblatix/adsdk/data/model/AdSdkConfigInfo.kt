package com.oblatix.adsdk.data.model

import androidx.annotation.Keep

@Keep
class AdSdkConfigInfo {
    /**
     * Booleans here, while AdSdkConfigInfoResp carries both flags as Int.
     */
    var adYsFlag = false
    var adThirdFlag = false // 第三方广告开关

    // 全局配置信息
    var config: Map<String, String>? = null

    // 第三方应用坐标替换
    var replaceInfos: String? = null

    var dpReplaceInfos: String? = null

    // 其他配置信息
    var otherConfig: Map<String, String>? = null

    // 要查询的应用列表
    var appList: List<PackageName>? = null
}
