package com.oblatix.adsdk.log

import androidx.annotation.Keep

import com.oblatix.ezvizlog.CommonEvent
import com.google.gson.annotations.SerializedName

import androidx.annotation.NonNull as NonNull2

@Keep
class AppAdInfo : CommonEvent("app_ad_info_tob") {
    @SerializedName("type")
    var type: Int = 0
    @SerializedName("appReqId")
    @NonNull2
    var appReqId = ""
    @SerializedName("signature")
    @NonNull2
    var signature = ""
    @SerializedName("bid")
    @NonNull2
    var bid = ""
    @SerializedName("adId")
    @NonNull2
    var adId = ""
    @SerializedName("mediaId")
    @NonNull2
    var mediaId = ""
    @SerializedName("packageName")
    @NonNull2
    var packageName = ""
    @SerializedName("duration")
    var duration = 0L
    @SerializedName("adTitle")
    @NonNull2
    var adTitle = ""
    @SerializedName("parallelFlag")
    var parallelFlag = 0
    @SerializedName("biddingType")
    var biddingType = 0
    @SerializedName("errorCode")
    var errorCode = 0
    @SerializedName("adPosition")
    var adPosition = 0
    @SerializedName("defaultAdv")
    var defaultAdv = 0
    /**
     * Unlike the other Int fields, this starts at 2, so an event that never sets it reports 2, not
     * 0.
     */
    @SerializedName("cache")
    var cache = 2
    @SerializedName("coldMode")
    var coldMode = 0
    @SerializedName("adMaterialId")
    @NonNull2
    var adMaterialId = ""
    @SerializedName("adOrderId")
    @NonNull2
    var adOrderId = ""
    @SerializedName("adRuleId")
    @NonNull2
    var adRuleId = ""
    @SerializedName("appId")
    @NonNull2
    var appId = ""
    @SerializedName("miniProgramId")
    @NonNull2
    var miniProgramId = ""
    @SerializedName("miniProgramPath")
    @NonNull2
    var miniProgramPath = ""
    @SerializedName("adSource")
    var adSource = 0
    /**
     * Starts at -1 rather than 0, as clickAreaLimitFlag and biddingLevel also do, so an event that
     * never sets these reports -1.
     */
    @SerializedName("contentShowFlag")
    var contentShowFlag = -1
    @SerializedName("biddingFlag")
    var biddingFlag = 0

    @SerializedName("thirdMediaBidPrice")
    var thirdMediaBidPrice = 0.0

    @SerializedName("clickAreaLimitFlag")
    var clickAreaLimitFlag = -1

    @SerializedName("biddingLevel")
    var biddingLevel = -1

    @SerializedName("eCPMLevel")
    @NonNull2
    var eCPMLevel = ""

    @SerializedName("errorMsg")
    @NonNull2
    var errorMsg = ""

    @SerializedName("extra")
    @NonNull2
    var extra = ""

    @SerializedName("salePrice")
    var salePrice = 0.0

    @SerializedName("fromType")
    var fromType = 0

    @SerializedName("grayTypeFlag")
    var grayTypeFlag = 0

    @SerializedName("advId")
    @NonNull2
    var advId = ""

    @SerializedName("requestId")
    @NonNull2
    var requestId = ""

    @SerializedName("speed")
    @NonNull2
    var speed = ""

    @SerializedName("angle")
    @NonNull2
    var angle = ""

    @SerializedName("oaid")
    @NonNull2
    var oaid = ""

    @SerializedName("gaid")
    @NonNull2
    var gaid = ""

    @SerializedName("sdkVersion")
    @NonNull2
    var sdkVersion = ""

    @SerializedName("areaId")
    @NonNull2
    var areaId = ""

    // Serialized under the GDT-specific key
    @SerializedName("GDTAdBiddingLossReason")
    var biddingLossReason = 0
}
