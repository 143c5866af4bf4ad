package com.ixsatix.foundations.framework.filters

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Gson omits null fields by default, so null ids or filterNodes are left out of the request.
 */
@Keep
data class FiltersReq(
    val ids: List<Long>?,

    val depth: Int,

    @SerializedName("filter_nodes") val filterNodes: List<FilterNode>? = null
)
