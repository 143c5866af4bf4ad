package com.oblatix.adsdk.data.http.resp

import androidx.annotation.Keep
import com.oblatix.adsdk.data.model.PackageName
import com.oblatix.adsdk.http.bean.BaseResp

@Keep
class ApplicationConfigResp : BaseResp() {
    /**
     * Same element type as AdSdkConfigInfoResp.appList; null when no list arrives.
     */
    var appList: List<PackageName>? = null
}
