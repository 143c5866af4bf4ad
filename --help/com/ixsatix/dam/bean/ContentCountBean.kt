package com.ixsatix.dam.bean

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the snake_case JSON keys onto these camelCase properties.
 */
data class ContentCountBean(
    @SerializedName("counts")
    val counts: List<Count>,
    @SerializedName("has_category_count")
    val hasCategoryCount: Long, // 有分类的总数
    @SerializedName("un_category_count")
    val unCategoryCount: Long // 无分类的总数
)
