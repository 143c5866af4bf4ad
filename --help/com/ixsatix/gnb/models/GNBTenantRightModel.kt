package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key missing from the JSON yields null instead of a parse
 * failure.
 */
data class GNBTenantRightModel(
    /** 权益标识符 */
    @SerializedName("identifier") val identifier: String? = null,
    /** 是否是有限额的 */
    @SerializedName("is_finite_quantity") val isFiniteQuantity: Boolean? = null,
    /** 累计数量 */
    @SerializedName("total") val total: Number? = null,
    /** 已经使用数量 */
    @SerializedName("used") val used: Number? = null,
)
