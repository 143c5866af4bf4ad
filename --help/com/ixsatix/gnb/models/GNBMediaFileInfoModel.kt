package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Fields are typed non-null, but Gson leaves them null when JSON omits them.
 */
data class GNBMediaFileInfoModel(
    @SerializedName("file_type")
    val fileType: String,
    @SerializedName("mime_type")
    val mimeType: String,
    @SerializedName("width")
    val width: Number,
    @SerializedName("height")
    val height: Number,
    @SerializedName("duration")
    val duration: Number,
    @SerializedName("file_size")
    val fileSize: Number
)
