package com.oblatix.adsdk.res

import com.oblatix.adsdk.data.model.AdvertisementInfo

/**
 * adInfo may be null in every callback. A failure also passes the error text.
 */
interface AdVideoDownloadListener {
    fun downloadStart(adInfo: AdvertisementInfo?)
    fun downloadSuccess(adInfo: AdvertisementInfo?)
    fun downloadFailed(adInfo: AdvertisementInfo?, errorMsg: String)
}
