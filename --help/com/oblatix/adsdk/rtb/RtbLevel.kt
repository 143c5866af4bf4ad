package com.oblatix.adsdk.rtb

import androidx.annotation.Keep

import com.oblatix.adsdk.data.model.AdvertisementInfo

@Keep
class RtbLevel {

    var adBiddingType = 0

    var adsList: List<AdvertisementInfo>? = null

    // 当前档位的底价
    var ecmpPrice = 0.0

}
