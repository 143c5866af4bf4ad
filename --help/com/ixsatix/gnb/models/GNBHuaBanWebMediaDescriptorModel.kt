package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Gson builds this without calling the constructor, so the null defaults only apply when Kotlin
 * code constructs it. A missing non-null key, such as candidates, still arrives as null.
 */
data class GNBHuaBanWebMediaDescriptorModel(
    @SerializedName("schemaVersion")
    val schemaVersion: Number,
    @SerializedName("resolverVersion")
    val resolverVersion: String,
    @SerializedName("site")
    val site: String,
    @SerializedName("pageUrl")
    val pageUrl: String,
    @SerializedName("mediaFingerprint")
    val mediaFingerprint: String,
    @SerializedName("generation")
    val generation: Number,
    @SerializedName("frameId")
    val frameId: String? = null,
    @SerializedName("frameOrigin")
    val frameOrigin: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("officialCoverUrl")
    val officialCoverUrl: String? = null,
    @SerializedName("candidates")
    val candidates: List<GNBHuaBanWebMediaCandidateModel>
)
