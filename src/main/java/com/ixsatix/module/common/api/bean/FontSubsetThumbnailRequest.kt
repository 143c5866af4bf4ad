/*
 * Request body for a font subset thumbnail. Unlike FontSubsetRequest, env defaults to dev, text
 * may be null, and there is no type or forceTruetype key.
 */
package com.ixsatix.module.common.api.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FontSubsetThumbnailRequest(
    /** 生成途径 */
    @SerializedName("from") val from: String = "ixsatix",
    @SerializedName("env") var env: String = "dev",
    /** font id */
    @SerializedName("id") val fontId: Int = 0,
    /** font ttf url */
    @SerializedName("url") val fontUrl: String? = null,
    @SerializedName("text") val text: String? = null
)
