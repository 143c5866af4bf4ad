package com.ixsatix.dam.bean.req

import com.google.gson.annotations.SerializedName

/**
 * This body names no category id, only the new name and its repository.
 */
data class CategoryRenameBody(
    @SerializedName("name")
    val name: String,
    @SerializedName("repository_id")
    val repoId: Long
)
