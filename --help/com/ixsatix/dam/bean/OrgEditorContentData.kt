package com.ixsatix.dam.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field may be null when its key is absent; queryId accepts "queryId" or "query_id".
 */
@Keep
data class OrgEditorContentData(
    @SerializedName(value = "data")
    val resourceBeanList: List<ResourcesBean>? = null,
    @SerializedName(value = "finish")
    val finish: Boolean? = null,
    @SerializedName(value = "queryId", alternate = ["query_id"])
    val queryId: String? = null,
)
