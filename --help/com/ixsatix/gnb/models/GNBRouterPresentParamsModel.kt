package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key absent from the JSON leaves that option unset; width and
 * height accept integer or decimal values.
 */
data class GNBRouterPresentParamsModel(
    @SerializedName("width") val width: Number? = null,
    @SerializedName("height") val height: Number? = null,
    @SerializedName("has_navigation_bar") val hasNavigationBar: Boolean? = null,
    @SerializedName("hide_title_bar") val hideTitleBar: Boolean? = null,
    @SerializedName("disable_loading") val disableLoading: Boolean? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("full_screen") val fullScreen: Boolean? = null,
)
