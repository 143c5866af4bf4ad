package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Nothing here rejects an empty or absent list, so callers must check it.
 */
data class GNBShareToSystemParamsModel(

    @SerializedName("paths")
    val paths: List<String>
)
