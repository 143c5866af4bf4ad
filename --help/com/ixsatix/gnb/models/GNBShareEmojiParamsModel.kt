package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * The JSON key is snake_case, so removing the annotation would break the mapping to gifPath.
 */
data class GNBShareEmojiParamsModel(

    @SerializedName("gif_path")
    val gifPath: String
)
