package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * GNB media model
 */
data class GNBMediaAssetModel(
    @SerializedName("path")
    val path:String,
    @SerializedName("type")
    val type:String,
    @SerializedName("width")
    val width:Number,
    @SerializedName("height")
    val height:Number,
    @SerializedName("duration")
    val duration:Number?=null
)
