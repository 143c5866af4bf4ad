package com.ixsatix.dam.bean.req

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MaterialDeleteBody(
        @SerializedName("file_ids")
        val fileIds: List<Long>,
        @SerializedName("folder_ids")
        val folderIds: List<Long>?,
        @SerializedName("repository_id")
        val repositoryId: Long
)
