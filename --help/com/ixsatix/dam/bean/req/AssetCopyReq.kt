package com.ixsatix.dam.bean.req

import com.google.gson.annotations.SerializedName

/**
 * Copies the listed ids from repositoryId into targetRepositoryId; folderId defaults to "0".
 */
data class AssetCopyReq(
        @SerializedName("repository_id")
        val repositoryId: String,
        @SerializedName("ids")
        val ids: List<String>,
        @SerializedName("target_repository_id")
        val targetRepositoryId: String,
        @SerializedName("folder_id")
        val folderId: String = "0"
)
