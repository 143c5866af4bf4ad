package com.ixsatix.foundations.framework.filters

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * JSON uses snake_case keys grid_pic and single_pic. Either picture may be null.
 */
@Keep
data class Extra(
    @SerializedName("grid_pic") val gridPic: String?,
    @SerializedName("single_pic") val singlePic: String?
) : Serializable
