package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * 定制 Logo 信息
 */
data class GNBCompanyLogoModel(
    @SerializedName("height")
    val height: Number? = null, // 图片高度
    @SerializedName("width")
    val width: Number? = null, // 图片宽度
    @SerializedName("url")
    val url: String? = null // 图片URL
)
