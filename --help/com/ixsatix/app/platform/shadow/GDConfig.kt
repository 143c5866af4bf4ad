package com.ixsatix.app.platform.shadow

/**
 * Only api is in the primary constructor, so equals, hashCode, toString and copy use api alone.
 * Body properties are not compared, and copy resets them.
 */
data class GDConfig(var api: String = "https://api1.backend.example") {
    // 垂直场景坐标点
    var coordinateConfig: GDCoordinateConfig? = null

    // 原会员通用坐标点
    var orgCoordinateConfig: GDCoordinateConfig? = null

    // 星搜配置
    var starmapConfig: StarmapConfig? = null

    //友盟ID
    var ums: String = ""

    //友盟统计后台Id
    var uxms: String = ""

    //融云
    var ryKey: String = ""

    //bugly
    var buglyId: String = ""

    //埋点
    var windLogUrl: String = ""
    var windDataUrl: String = ""
    var windCheckUrl: String = ""
    var windProject: String = ""
    var windEnv: String = ""

    //智能处理
    var photoServerUrl: String = ""

    //微信
    var wechatAppId: String = ""
    var wechatAppSecret: String = ""

    //微信小程序Id
    var wechatMiniProgramId: String = ""

    //QQ
    var qqAppId: String = ""

    //抖音
    var douyinClientKey: String = ""

    //微博
    var weiboAppKey: String = ""
    var weiboRedirectUrl: String = ""

    //组织地址
    var orgUrl: String = "https://www.design.example"
    /**
     * These values are computed once at construction. Assigning orgUrl later leaves orgDamUrl and
     * orgSsoUrl on the old base.
     */
    var orgDamUrl: String = orgUrl + "/api/tb-dam"
    var orgSsoUrl: String = orgUrl + "/api/sso"

    //画板api
    var huabanAPi: String = "https://huaban.com"

    //帐号中心
    var accountClientId: String = ""
    var accountClientSecret: String = ""

    //创想家
    var artUrl: String = "https://www.art.design.example"

    //sse 地址
    var sseUrl: String = "https://sse.art.design.example"

    //服务端阿里证书密钥
    var alipnvsAppSecret: String = ""

    // AB测试配置
    var abTest: ABTestConfig? = null
}
