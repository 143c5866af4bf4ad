package com.oblatix.adsdk.data.http.resp

import androidx.annotation.Keep
import com.oblatix.adsdk.data.model.AdSdkConfigItem
import com.oblatix.adsdk.data.model.PackageName
import com.oblatix.adsdk.http.bean.BaseResp

@Keep
class AdSdkConfigInfoResp : BaseResp() {
    var sdkConfigVoList: List<AdSdkConfigItem>? = null

    /**
     * Flags arrive as Int here; AdSdkConfigInfo holds them as Boolean.
     */
    var adThirdFlag: Int = 0

    var adYsFlag: Int = 0

    var appList: List<PackageName>? = null
}
