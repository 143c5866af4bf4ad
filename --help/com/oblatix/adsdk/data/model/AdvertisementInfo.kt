package com.oblatix.adsdk.data.model

import android.text.TextUtils
import androidx.annotation.Keep
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Keep
class AdvertisementInfo {

    // *****************************   基础竞胜使用字段     ***************************** //

    @Transient
    var basePrice: Double = 0.0   //底价
    var salePrice:Double = 0.0   //售卖价格


    @Transient
    var eCPMLevel: String? = ""

    var thirdMediaBidPrice: Double= 0.0 //三方媒体的价格


    var openExternal: Boolean = false

    /**     * 默认广告展示的唯一标识     */
    @Transient
    var defaultAdv: Int = 0
    /**     * 上报渠道ID     */
    var adSourceCode: Int = 0

    var contentShowFlag: Int = 1

    // 未设置时取上报渠道ID
    var adType: Int = 0
        get() = if (field == 0) {
            // A stored 0 counts as unset, so the getter returns adSourceCode instead; 0 is read
            // back only when adSourceCode is also 0.
            adSourceCode
        } else {
            field
        }

    //  广告类型
    var adCategory: Int = 0


    //  广告来源类型
    var adTypeSource: Int = 0



    var id: String? = ""
    /**     * 广告来源AppID */
    var appId: String? = ""
    /**     * 广告标识ID */
    var adId: String? = ""
    //点击后跳转链接
    var redirectUrl: String? = ""
    var ec: Array<String>? = null //示例监控 ec[],
    var dpSuccessMonitorUrls: Array<String>? = null
    var dpFailMonitorUrls: Array<String>? = null
    var adUrl: Array<String>? = null //图片地址 数组url1,url2
    var adVideoUrl: Array<String>? = null //视频地址 数组url1,url2
    var hasVideo: Int = 0

    /**     * 展示时长  单位：秒*/
    var openScreenDuring: Int = 0
        get() = if (field == 0) {
            // 0 counts as unset: the configured openScreenDuring value is used, with 5 seconds as
            // the fallback passed to the lookup.
            OblatixAdConfigManager.getAdIntConfig("openScreenDuring", 5)
        } else field

    /**     * 广告素材下载完跳转的连接     */
    var loadingUrl: String? = ""

    var expireTime: String? = "" //广告过期时间

    /** 当前型号手机广告请求返回时间         */
    @Transient
    var curTime: Long = 0

    /**     * 广告轮播位配置 */
    var adPositionConfig: String? = ""

    /**     * 该广告缓存时间 */
    var cacheTime: String? = ""

    @Transient
    var cacheAd: Boolean = false

    @Transient
    var cacheRes: Boolean = false

    @Transient
    var curType: Int = 0

    var adPositionType: Int = 0

    var showType: Int = 6

    /** 点击限制区域      */
    var clickAreaLimitFlag: Int = 1

    var combType: Int = 2

    /**     * 处理去广告信息内容反馈 */
    var content: String? = ""
    /**     * 标题 */
    var title: String? = ""
    /**     * 广告原标题 */
    var adTitle: String? = ""
    /**     * 副标题     */
    var adTip: String? = ""
    /**     * 广告推荐     */
    var rhFlag: Int = 0
    var rhTabIndex: Int = 0
    var rhImgUrl: String? = null

    var es: Map<String, Array<String>>? = null //跟随url 第一个为0监控

    var skipType: Int = 1

    var miniProgramId: String? = ""
    var miniProgramPath: String? = ""

    @Transient
    var requestId: String? = ""
    var adOrderId: String? = ""
    var adRuleId: String? = ""
    var adMaterialId: String? = ""

    /** 轮磨角度      */
    var rockAngle: Float = 30.0f

    /** 轮磨速度      */
    var rockSpeed: Float = 5.0F

    var hideButton: Int = 0

    var biddingFlag: Boolean = false
    var parallelFlag: Boolean = false
    @Transient
    var biddingType: Int = 0
    @Transient
    var biddingLevel : Int = 0
    var biddingInfo : String? = null // 竞价反馈信息
    @Transient
    var adBiddingType: Int  = 0 // 前端使用的广告类型
    @Transient
    var biddingLossReason : Int = 0

    val firstAdVideoUrl: String?
        get() {
            // Null for both a null and an empty array, so callers need only check for null;
            // otherwise the first URL.
            return if(adVideoUrl.isNullOrEmpty()){
                null
            }else{
                adVideoUrl?.get(0)
            }
        }

    val adImageUrl : String? get() {
        return if(adUrl.isNullOrEmpty()){
            null
        }else{
            adUrl?.get(0)
        }
    }

    fun adInfo(): String {
        return "{appId: $appId, adId: $adId, title: $adTitle, adType: $adType, adCategory: $adCategory}}"
    }

    // 广告模版类型，取广告位配置中的 model
    val adTemplateType: Int get() {

        // Stays 2 only when adPositionConfig is null or not valid JSON; valid JSON without a
        // numeric model yields 0, because optInt defaults to 0.
        var modelNum = 2 // 默认值
        //对应广告轮播位配置
        val model: String? = adPositionConfig
        try {
            if (model != null) {
                val jsonObject = JSONObject(model)
                modelNum = jsonObject.optInt("model")
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return modelNum
    }

    // 缓存是否有效
    fun isCacheValid(): Boolean {
        // Valid only if expireTime parses to an instant later than now and cacheTime equals
        // today's date formatted as yyyy-MM-dd. Both use the default locale and time zone; a null
        // parse result or a parse error gives false.
        if(expireTime == null) return false
        try {
            // 拼装时间格式，进行时间比较
            val expireDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(expireTime!!)
            val nowTime = System.currentTimeMillis()
            if(expireDate?.time?:0 > nowTime){
                if(TextUtils.equals(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date()), cacheTime)){
                    return true
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

        return false
    }

    // 是否自建广告
    fun isOblatixAd(): Boolean {
        return adTypeSource == 1
    }

    //  判断是否是中间件直出信息
    fun isSdkAd() : Boolean{
        return adCategory == 2  // SDK中间件直出信息
    }

}
