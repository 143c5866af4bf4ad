package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * "state" is a Number, so both integer and decimal JSON values parse.
 */
data class GNBHuaBanUploadResultModel(
    @SerializedName("asset_id") val assetId: String,
    @SerializedName("state") val state: Number,
    @SerializedName("fail_reason") val failReason: String? = null,
    @SerializedName("extra") val extra: Map<String, Any?>? = null
)
