package com.oblatix.adsdk.data.http.resp

import androidx.annotation.Keep
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.RtbInfo
import com.oblatix.adsdk.http.bean.BaseResp

@Keep
class AdvertisementInfoResp : BaseResp() {

    /**
     * Each field defaults to null and stays null when the response omits it.
     */
    var ad: ArrayList<AdvertisementInfo>? = null

    var sub_ad: ArrayList<AdvertisementInfo>? = null

    var default_ad: AdvertisementInfo? = null

    var adRtbInfo: RtbInfo? = null
}
