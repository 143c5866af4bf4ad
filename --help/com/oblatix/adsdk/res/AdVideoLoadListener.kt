package com.oblatix.adsdk.res

/**
 * Load and play outcomes are reported separately. Success, start and end pass the player in use.
 */
interface AdVideoLoadListener {
    fun onVideoLoadFail(errorCode: Int, errorMsg: String)
    fun onVideoLoadSuccess(player: VideoResourcePlayer, width: Int, height: Int)
    fun onAdVideoPlayStart(player: VideoResourcePlayer)
    fun onAdVideoPlayFail(errorCode: Int, errorMsg: String)
    fun onAdVideoPlayEnd(player: VideoResourcePlayer)
}
