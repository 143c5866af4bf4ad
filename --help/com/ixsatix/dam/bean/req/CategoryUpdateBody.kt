package com.ixsatix.dam.bean.req

import com.google.gson.annotations.SerializedName

/**
 * Applies the same additions and deletions to every listed content id; the JSON keys differ from
 * the property names.
 */
data class CategoryUpdateBody(
        @SerializedName("add_category_ids")
        val add: List<Long>,
        @SerializedName("content_ids")
        val content: List<String>,
        @SerializedName("delete_category_ids")
        val delete: List<Long>,
        @SerializedName("repository_id")
        val repo: Long
)
