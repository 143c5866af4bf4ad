package com.oblatix.adsdk.constant

object OblatixAdErrorCode {
    /**
     * Local codes run from 1 to 20, far below both base values, so they never overlap the
     * interface or SDK ranges.
     */
    const val AD_REQUEST_TIMEOUT_ERROR = 1
    const val AD_RESULT_OVER_BIZ_ERROR = 2
    const val AD_PARAMETER_INVALID_ERROR = 3
    const val AD_IMAGE_URL_ERROR = 4
    const val AD_SDK_PARAMETER_ERROR = 5
    const val AD_IMAGE_LOAD_ERROR = 6
    const val AD_UNKNOWN_ERROR = 7
    const val AD_STYLE_NOT_SUPPORT = 8 //模板暂不支持
    const val AD_SDK_TYPE_NOT_SUPPORT = 9 //暂不支持该Sdk渲染
    const val AD_VIDEO_LOAD_ERROR = 10 //视频加载失败
    const val AD_VIDEO_PLAY_ERROR = 11 //视频播放失败
    const val AD_VIDEO_URL_ERROR = 12 //视频url为空等其他错误
    const val AD_SPLASH_TOTAL_TIMEOUT = 13
    const val AD_IMAGE_NETWORK_ERROR = 14
    const val AD_IMAGE_TIMEOUT_ERROR = 15
    const val AD_UNVALID_ERROR = 16
    const val AD_REQUEST_NETWORK_ERROR = 17
    const val AD_RTB_LOAD_TIME_OUT = 18
    const val AD_SHOW_TIME_OUT = 19

    const val AD_REQUEST_CONFIG_CLOSE = 20

    //广告接口错误100000 ~ 199999
    const val AD_HTTP_ERROR_BASE = 100000

    //广告SDK错误 200000~299999
    const val AD_SDK_ERROR_BASE = 200000

    /**
     * Only four codes have a message here, each matching the code of the same name.
     */
    const val AD_REQUEST_ERROR_DESC = "ad request error"
    const val AD_RESULT_OVER_BIZ_ERROR_DESC = "ad biz error clear "
    const val AD_RTB_LOAD_TIME_OUT_DESC = "rtb ad load timeout"
    const val AD_SHOW_TIME_OUT_DESC = "ad show timeout"

}
