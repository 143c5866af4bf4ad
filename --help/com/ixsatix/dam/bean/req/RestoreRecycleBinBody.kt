package com.ixsatix.dam.bean.req

import com.google.gson.annotations.SerializedName

/**
 * Restoring sends only content ids, under the JSON key content_ids.
 */
data class RestoreRecycleBinBody(
    @SerializedName("content_ids") val ids: List<String>
)
