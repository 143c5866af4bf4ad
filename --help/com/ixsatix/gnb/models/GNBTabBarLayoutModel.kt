package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these from the snake_case keys. Number leaves the numeric type open, so callers
 * convert it themselves.
 */
data class GNBTabBarLayoutModel(
    @SerializedName("state") val state: Number,
    @SerializedName("inset_top") val insetTop: Number,
    @SerializedName("inset_right") val insetRight: Number,
    @SerializedName("inset_bottom") val insetBottom: Number,
    @SerializedName("inset_left") val insetLeft: Number
)
