package com.ixsatix.dam.bean.req

import com.google.gson.annotations.SerializedName

data class CategoryCreateBody(
        @SerializedName("name")
        val name: String,
        @SerializedName("parent_id")
        val parentId: String,
        @SerializedName("repository_id")
        val repoId: Long
)
