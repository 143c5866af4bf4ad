package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * height is a Number, so integer or decimal JSON values both fit.
 */
data class GNBAlbumStyleParamsModel constructor(
    @SerializedName("draggable") val draggable: Boolean?,
    @SerializedName("height") val height: Number?,
    @SerializedName("show_cancel_button") val showCancelButton: Boolean?,
    @SerializedName("show_confirm_button") val showConfirmButton: Boolean?,
    @SerializedName("show_selected_style") val showSelectedStyle: Boolean?
)
