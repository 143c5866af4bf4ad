package com.ixsatix.damfs.service.token

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson uses the property names dir and files as JSON keys; the other two use snake_case keys.
 */
data class DAMFSAliyunRequestModel(
        // 是否兼容老版本的oss
        @SerializedName("compatibility")
        var isCompatibleOldVersion: Boolean = false,
        @SerializedName("content_id")
        var fileId: Long = 0L,
        val dir: String = "damfs",
        val files: MutableList<RequestItem> = mutableListOf()
) : Serializable {

    data class RequestItem(val md5: String, val format: String) : Serializable
}
