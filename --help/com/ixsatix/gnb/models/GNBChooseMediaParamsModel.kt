package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * The params of GNB_media/chooseMediaV2 and chooseMediaWithAlbumStyle, under the same keys that
 * GNB_media/chooseMedia reads one by one. Every field may be absent.
 */
data class GNBChooseMediaParamsModel(
    @SerializedName("count") val count: Number? = null,
    @SerializedName("mediaType") val mediaType: String? = null,
    @SerializedName("showCamera") val showCamera: Boolean? = null,
    @SerializedName("maxWidth") val maxWidth: Number? = null,
    @SerializedName("maxHeight") val maxHeight: Number? = null,
)
