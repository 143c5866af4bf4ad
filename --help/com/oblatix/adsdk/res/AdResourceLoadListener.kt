package com.oblatix.adsdk.res

import com.oblatix.adsdk.data.model.AdvertisementInfo

interface AdResourceLoadListener {
    /**
     * Only the start callback has a default. Fail and success must be implemented.
     */
    fun onResourceLoadStart(adInfo: AdvertisementInfo? = null) {}
    fun onResourceLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo? = null)
    fun onResourceLoadSuccess(width: Int, height: Int, adInfo: AdvertisementInfo? = null)
}
