package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Gson can still leave any of these fields null when its key is absent.
 */
data class GNBHuaBanWebMediaErrorModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("stage")
    val stage: String,
    @SerializedName("retryable")
    val retryable: Boolean,
    @SerializedName("messageKey")
    val messageKey: String,
    @SerializedName("diagnosisId")
    val diagnosisId: String
)
