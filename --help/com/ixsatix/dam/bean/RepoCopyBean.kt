package com.ixsatix.dam.bean

import com.google.gson.annotations.SerializedName

/**
 * Either list may be null when its key is absent, so check before iterating.
 */
data class RepoCopyBean (
    @SerializedName("fail_list")
    val failList: List<Fail>?,

    @SerializedName("success_list")
    val successList: List<Success>?
)
