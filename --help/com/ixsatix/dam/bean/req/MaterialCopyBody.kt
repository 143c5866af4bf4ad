package com.ixsatix.dam.bean.req

import com.google.gson.annotations.SerializedName

/**
 * Repository ids are Long here, unlike the String ids in AssetCopyReq.
 */
data class MaterialCopyBody(
    @SerializedName("source_repository_id")
    val sourceId: Long,
    @SerializedName("target_repository_id")
    val targetId: Long,
    @SerializedName("type")
    val type: Int,
    @SerializedName("ids")
    val ids: List<String>,
)
