package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Font preview
 */
data class GNBFontPreviewModel(
    @SerializedName("url")
    val url:String?=null,
    @SerializedName("width")
    val width:Number?=null,
    @SerializedName("height")
    val height:Number?=null
)
