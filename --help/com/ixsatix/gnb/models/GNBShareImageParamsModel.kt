package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Read shareType with toInt(), because Gson may supply a non-Int Number.
 */
data class GNBShareImageParamsModel(

    @SerializedName("share_type")
    val shareType: Number,

    @SerializedName("image_paths")
    val imagePaths: List<String>
)
