package com.oblatix.adsdk.data.model

import androidx.annotation.Keep
import com.oblatix.adsdk.rtb.RtbLevel

@Keep
class RtbInfo {
    var adDefaultInfo: AdvertisementInfo? = null
    var grayTypeFlag: Int = 0
    /**
     * Maps an Int key to its RtbLevel; may be null, so check before lookup.
     */
    var adsMap:Map<Int, RtbLevel>? = null
}
