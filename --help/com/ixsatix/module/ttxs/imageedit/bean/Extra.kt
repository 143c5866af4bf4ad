package com.ixsatix.module.ttxs.imageedit.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Both image fields are nullable, so callers must handle a missing picture.
 */
data class Extra(
    @SerializedName("grid_pic")
    val gridPic:String?,
    @SerializedName("single_pic")
    val singlePic:String?
) :Serializable
