package com.oblatix.adsdk.exception

/**
 * A refusal from the ad server: its result code and description.
 */
class AdSDKException(val errorCode: Int, val resultDes: String?) : RuntimeException(resultDes)
