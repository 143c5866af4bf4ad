package com.ixsatix.dam.bean.req

import com.google.gson.annotations.SerializedName

/**
 * Each Category carries its own order; parentId and repoId apply to all of them.
 */
data class CategoryMoveBody(
        @SerializedName("categories")
        val categories: List<Category>,
        @SerializedName("parent_id")
        val parentId: Long,
        @SerializedName("repository_id")
        val repoId: Long
)
