package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * fileUrl, mediaType and addAiWatermark are required; aiType and aigc may be omitted.
 */
data class GNBDamDownloadVideoParamsModel constructor(
    @SerializedName("file_url") val fileUrl: String,
    @SerializedName("media_type") val mediaType: String,
    @SerializedName("add_ai_watermark") val addAiWatermark: Boolean,
    @SerializedName("ai_type") val aiType: Number? = null,
    @SerializedName("aigc") val aigc: Map<String, Any>? = null
)
