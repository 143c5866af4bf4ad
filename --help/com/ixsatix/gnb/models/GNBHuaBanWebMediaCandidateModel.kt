package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills this class without running its constructor, so a missing key leaves candidateId,
 * sourceType or priority null despite their types, and the booleans false. Number fields arrive as
 * Gson's lazily parsed numbers, so convert them with toInt or toLong before comparing.
 */
data class GNBHuaBanWebMediaCandidateModel(
    @SerializedName("candidateId") val candidateId: String,
    @SerializedName("sourceType") val sourceType: String,
    @SerializedName("url") val url: String? = null,
    @SerializedName("manifestUrl") val manifestUrl: String? = null,
    @SerializedName("videoTrackUrl") val videoTrackUrl: String? = null,
    @SerializedName("audioTrackUrl") val audioTrackUrl: String? = null,
    @SerializedName("mimeType") val mimeType: String? = null,
    @SerializedName("container") val container: String? = null,
    @SerializedName("videoCodec") val videoCodec: String? = null,
    @SerializedName("audioCodec") val audioCodec: String? = null,
    @SerializedName("width") val width: Number? = null,
    @SerializedName("height") val height: Number? = null,
    @SerializedName("fps") val fps: Number? = null,
    @SerializedName("bitrate") val bitrate: Number? = null,
    @SerializedName("durationMs") val durationMs: Number? = null,
    @SerializedName("estimatedBytes") val estimatedBytes: Number? = null,
    @SerializedName("qualityLabel") val qualityLabel: String? = null,
    @SerializedName("hasAudio") val hasAudio: Boolean? = null,
    @SerializedName("isEncrypted") val isEncrypted: Boolean,
    @SerializedName("isLive") val isLive: Boolean,
    @SerializedName("requiresCookie") val requiresCookie: Boolean,
    @SerializedName("expiresAt") val expiresAt: String? = null,
    @SerializedName("priority") val priority: Number,
)
