package com.ixsatix.module.ttxs.imageedit.bean.record

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * sourceFrom should hold a RecentSourceFromType value; nothing enforces this when Gson parses
 * JSON.
 */
data class RecentBodyBean(
    @SerializedName("source_id")
    var sourceId: String,
    @SerializedName("source_from")
    @RecentSourceFromType
    var sourceFrom: Int,
    var type: String,
    var title: String? = null
) : Serializable
