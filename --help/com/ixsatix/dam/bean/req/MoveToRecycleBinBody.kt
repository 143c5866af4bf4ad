package com.ixsatix.dam.bean.req

import com.google.gson.annotations.SerializedName

data class MoveToRecycleBinBody(
    @SerializedName("repository_id") val repoId: Long,
    @SerializedName("ids") val ids: List<String>
)
