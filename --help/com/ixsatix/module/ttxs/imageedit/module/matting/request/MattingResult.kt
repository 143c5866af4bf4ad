package com.ixsatix.module.ttxs.imageedit.module.matting.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the response leaves it null.
 */
@Keep
data class MattingResult constructor(
    @SerializedName("id")
    var mattingId: Int? = null,
    @SerializedName("mask_url")
    var maskJson: String? = null,
    @SerializedName("rgb_url")
    var rgbJson: String? = null
)
