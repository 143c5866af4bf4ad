package com.ixsatix.dam.bean

import com.google.gson.annotations.SerializedName

/**
 * One entry of ContentCountBean.counts; counts are Long, like the totals there.
 */
data class Count(
    @SerializedName("category_count")
    val categoryCount: Long,
    @SerializedName("count")
    val count: Long, // 总数
    @SerializedName("id")
    val id: Long
)
