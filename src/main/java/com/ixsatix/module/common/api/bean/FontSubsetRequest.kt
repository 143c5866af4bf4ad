/*
 * Request body for a font subset job, with each property mapped to a JSON key by Gson's
 * SerializedName. Only text must be supplied, since every other property has a default.
 */
package com.ixsatix.module.common.api.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FontSubsetRequest(
    /** 生成途径 */
    @SerializedName("from") val from: String = "ixsatix",
    @SerializedName("env") var env: String = "prod",
    /** font id */
    @SerializedName("id") val fontId: Int = 0,
    /** font ttf url */
    @SerializedName("url") val fontUrl: String? = null,
    @SerializedName("type") val fontType: String = "ttf",
    @SerializedName("forceTruetype") val forceTrueType: Boolean = true,
    @SerializedName("text") val text: String
)
