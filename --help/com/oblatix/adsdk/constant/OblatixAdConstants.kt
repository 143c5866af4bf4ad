package com.oblatix.adsdk.constant

object OblatixAdConstants {
    //ys7
    const val APP_ID = "ys7"

    //3代表安卓
    const val ANDROID_TYPE = 3

    //倒计时
    const val AD_DEFAULT_COUNT_DOWN = 5
    /**
     * One second above the default countdown, 6 against 5.
     */
    const val AD_MAX_COUNT_DOWN = 6

    //广告来源
    const val AD_SOURCE_OBLATIX = 1
    /**
     * Source ids are not contiguous (1 up to 111), so they cannot serve as array indexes; look
     * them up by value.
     */
    const val AD_SOURCE_INMOBI_H_API = 14//海
    const val AD_SOURCE_INMOBI_L_API = 13//国内
    const val AD_SOURCE_ADVIEW = 2
    const val AD_SOURCE_QTT = 5 //趣头条
    const val AD_SOURCE_YDQ = 4 //有道强
    const val AD_SOURCE_JD = 94 //京东
    const val AD_SOURCE_BAIDU = 50 //百度联盟SDK
    const val AD_SOURCE_BAIDU_SSP = 3 //百度联盟API
    const val AD_SOURCE_CSJ = 20
    const val AD_SOURCE_XUNKA = 18 //讯卡
    const val AD_SOURCE_INMOBI_H = 16//海
    const val AD_SOURCE_INMOBI_L = 15//国内
    const val AD_SOURCE_YUAN_HUI = 17 // 圆会
    const val AD_SOURCE_GDT = 6//广点通
    const val AD_SOURCE_KS= 33//快手
    const val AD_SOURCE_GOOGLE = 111
    const val AD_SOURCE_UBIX = 53

    // sdk广告类型
    const val AD_SDK_THIRD_PART = "thirdPart"
    //adx 的oaid下载路径
    const val ADX_OAID_CERT_URL = "adxCertUrl"

    // sdk和api的来源类型
    const val AD_SOURCE_TYPE_OBLATIX = 1
    const val AD_SOURCE_TYPE_THIRD = 2//三方

    //广告类型
    const val AD_TYPE_SPLASH = 1 //开屏
    const val AD_TYPE_BANNER = 2 //banner
    const val AD_TYPE_ICON = 3 //小图标
    const val AD_TYPE_INTERSTITIAL = 4 //插屏
    const val AD_TYPE_NATIVE = 5 //信息流
    const val AD_TYPE_INFORMATION = 6 //资讯

    //红包广告移动速度
    const val AD_REDPACKET_MOVING_SPEED = "movingSpeed"

    //红包广告多张图片的照片数，以及详细信息
    const val AD_REDPACKET_PICTUR_NUM = "smallPictureNum"
    const val AD_REDPACKET_PICTUR_URL = "smallPictureUrl"
    //广告类型分类：api,sdk,直对，直投
    const val AD_CATEGORY_API = 1
    const val AD_CATEGORY_SDK = 2
    const val AD_CATEGORY_DIRECT = 3

    //惯性
    const val AD_FLING_MIN_DP = "minDp"
    /**
     * Numeric value named as the fling default, next to the string key minDp.
     */
    const val AD_FLING_DEFAULT_DP = 50

    //缓存最大图片个数
    const val AD_IMAGE_MAX_CACHE_SIZE = 200

    //广告内图片模板
    const val AD_TEMPLATE_HALF_SCREEN_IMAGE = 1 //半屏
    const val AD_TEMPLATE_FULL_SCREEN_IMAGE = 2 //整屏
    const val AD_TEMPLATE_VIDEO = 3 //视频
    const val AD_TEMPLATE_IMAGE = 4 //信息流大图无文字
    const val AD_TEMPLATE_FULL_IMAGE = 5 //信息流大图有文字
    const val AD_TEMPLATE_IMAGE_TEXT_VERTICAL = 6//信息流一图二行纵向
    const val AD_TEMPLATE_IMAGE_TEXT_HORIZONTAL = 7//信息流一图二行横
    const val AD_TEMPLATE_TEXT_IMAGE_VERTICAL = 8//信息流二图二行纵
    const val AD_TEMPLATE_TEXT_IMAGE_HORIZONTAL = 9//信息流二图二行横
    const val AD_TEMPLATE_FULL_THREE_IMAGE = 10//信息流多图

    //广告内配置
    const val AD_OPEN_SHOW_CONFIG = "androidOpenShowConfig"

    //跳过按钮不可点击时长，单位秒
    const val AD_CONFIG_SKIP_INTERVAL = "skipIntervalMin"

    //每日最大跳过次数
    const val AD_CONFIG_SKIP_TIMES = "skipTimesDay"

    //冷开屏次数
    const val AD_CONFIG_SHOW_TIMES = "adPvTimes"

    //冷开屏间隔
    const val AD_CONFIG_OPEN_SCREEN_INTERVAL = "openSreenInterval"

    //热开屏间隔
    const val AD_CONFIG_OPEN_SREEN_HOT_INTERVAL = "openSreenHotInterval"

    //开屏广告展示时长，单位秒
    const val AD_CONFIG_OPEN_SCREEN_DURING = "openScreenDuring"

    //多点击指定条数之后关闭广告
    const val AD_SKIP_TO_CLOSED= "skipToCloseAd"

    //默认间隔时长
    const val DEFAULT_HOT_INTERVAL = 15
    /**
     * Numbers rather than keys, unlike the AD_CONFIG_* strings above.
     */
    const val DEFAULT_COLD_INTERVAL = 30
    const val DEFAULT_SKIP_TIMES = 2
    const val DEFAULT_SKIP_INTERVAL = 30
    const val DEFAULT_EXPOSED_TIMES = 3 //自动冷开屏曝光次数

    const val DEFAULT_SKIP_CONTINUS = 2 //允许连续跳过的次数


    const val AD_SKIP_TYPE = "adSkipButtonType" //跳过按钮类型

    //开启曝光进程
    const val PROCESS_NAME_MAIN = "com.oblatix.adsdk"

    const val AD_CLOSE_REQ_FLAG = "closeAdUserReqFlag"

    //竞价相关
    const val AD_BIDDING_INFO = "adAndSDKBiddingInfo"

    const val AD_BIDDING_TYPE_NONE = 0 //非竞价广告
    const val AD_BIDDING_TYPE_MANUAL = 1 //人工竞价方式
    const val AD_BIDDING_TYPE_RTB = 2 //实时竞价

    /**
     **竞价广告结果上报失败原因
     */
    const val BIDDINGLOSS_LOW_PRICE = 1 // 竞价低价
    const val BIDDINGLOSS_TIME_OUT = 2 // 广告超时
    const val BIDDINGLOSS_NO_AD = 3 // 广告无数据
    const val BIDDINGLOSS_AD_DATA_ERROR = 4 // 广告数据错误
    //广告点击方式
    const val AD_CLICK_TYPE_MANUAL = 0

    const val AD_CLICK_TYPE_FLING = 1
    const val AD_CLICK_TYPE_SHAKE = 2
    const val AD_CLICK_TYPE_REDPACKET = 3

    /**
     * Clamped to at least 1, so anything sized by it is never zero.
     */
    val CPU_NUMS = 1.coerceAtLeast(Runtime.getRuntime().availableProcessors())
    /**
     * 4 KB, i.e. 4096 bytes.
     */
    const val IO_BUFFER_SIZE = 1024 * 4

    //taskGroup配置时长
    const val AD_SHOW_TIMEOUT = 6L
    const val AD_LOAD_TIMEOUT = 5L
    const val AD_IMAGE_LOAD_TIMEOUT = 5L
    const val AD_IMAGES_LOAD_TIMEOUT = 15L
    const val AD_GIF_LOAD_TIMEOUT = 10L
    const val AD_VIDEO_LOAD_TIMEOUT = 30L

    //网络访问超时
    const val AD_TOTAL_TIMEOUT = "adTotalTimeOut"
    const val AD_LEVEL_TIMEOUT = "adLevelTimeOut"

    //schema
    const val AD_SCHEMA_HTTP = "http"
}
