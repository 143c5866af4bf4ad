package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Values arrive as Number; call toInt() or toLong() before doing arithmetic.
 */
data class GNBPageInfoModel(
    @SerializedName("num")
    val num:Number,
    @SerializedName("size")
    val size:Number,
    @SerializedName("total")
    val total:Number
)
