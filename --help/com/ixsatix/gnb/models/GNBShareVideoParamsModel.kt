package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * The keys are snake_case, and shareType needs toInt() instead of a cast to Int.
 */
data class GNBShareVideoParamsModel(

    @SerializedName("share_type")
    val shareType: Number,

    @SerializedName("video_path")
    val videoPath: String
)
