package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable because any JSON key may be absent; callers choose defaults for nulls.
 */
data class GNBHuaBanChooseMediaParamsModel(
    @SerializedName("type") val type: String?,
    @SerializedName("count") val count: Number?,
    @SerializedName("media_type") val mediaType: String?,
    @SerializedName("show_camera") val showCamera: Boolean?,
    @SerializedName("max_width") val maxWidth: Number?,
    @SerializedName("max_height") val maxHeight: Number?,
)
