package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Both fields default to null; Gson omits null fields unless serializeNulls is enabled.
 */
data class GNBPayCouponInfoModel(
    /// 是否选用优惠券
    @SerializedName("use_coupon")
    val useCoupon: Boolean? = null,
    /// 优惠券的id。如果use_coupon为true的情况下，该字段为必填字段
    @SerializedName("coupon_id")
    val couponId: String? = null
)
