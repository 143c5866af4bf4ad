package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Only method and path are required; query, body, headers and host may be absent.
 */
data class GNBRequestConfigModel(
    @SerializedName("method")
    val method: String,
    @SerializedName("path")
    val path: String,
    @SerializedName("query")
    val query: Map<String, Any>? = null,
    @SerializedName("body")
    val body: Map<String, Any>? = null,
    @SerializedName("headers")
    val headers: Map<String, Any>? = null,
    @SerializedName("host")
    val host: String? = null,
)
