package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Keys missing from the JSON leave fields null, so a null lifetimeVip is distinct from false.
 * expireDate is a numeric timestamp, unlike the tenant's string date.
 */
data class GNBTenantProductModel(
    /** 产品 ID */
    @SerializedName("product_id")
    val productId: String? = null,
    @SerializedName("product_name")
    val productName: String? = null,
    @SerializedName("product_type")
    val productType: String? = null,
    /** （个人vip&企业vip）*/
    @SerializedName("base_product_type")
    val baseProductType: String? = null,
    /** 产品 sku id */
    @SerializedName("product_sku_id")
    val productSkuId: String? = null,
    /** 过期时间时间戳 */
    @SerializedName("expire_date")
    val expireDate: Number? = null,
    /** 会员类型 */
    @SerializedName("vip_type")
    val vipType: String? = null,
    /** 是否是永久会员 true: 永久会员 false: 非永久会员 */
    @SerializedName("lifetime_vip")
    val lifetimeVip: Boolean? = null,
)
