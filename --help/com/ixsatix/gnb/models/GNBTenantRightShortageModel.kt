package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Numeric fields are typed as Number, so callers must convert with toLong() or toInt() before
 * doing arithmetic or comparisons.
 */
data class GNBTenantRightShortageModel(
    /** 短缺状态 */
    @SerializedName("right_shortage") val rightShortage: Boolean? = null,
    /** 短缺时间 */
    @SerializedName("right_shortage_time") val rightShortageTime: Number? = null,
    /** 短缺天数 */
    @SerializedName("right_shortage_days") val rightShortageDays: Number? = null,
)
