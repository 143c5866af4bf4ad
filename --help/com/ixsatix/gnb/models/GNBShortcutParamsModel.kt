package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * A missing shortcuts key yields null rather than an empty list.
 */
data class GNBShortcutParamsModel(
    @SerializedName("shortcuts") val shortcuts: List<GNBShortcutModel>? = null,
)
