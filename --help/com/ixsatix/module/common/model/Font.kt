package com.ixsatix.module.common.model

import com.google.gson.annotations.SerializedName

/**
 * Gson bypasses the constructor, so a missing numeric key (id, weight, sizes) leaves 0, and a
 * missing string key leaves null despite the non-null type.
 */
data class Font(
        @SerializedName("alias") val alias: String,
        @SerializedName("commercial") val commercial: Int,
        @SerializedName("commercial_platforms") val commercialPlatforms: Int,
        @SerializedName("family") val family: String,
        @SerializedName("id") val id: Int,
        @SerializedName("lang") val lang: String,
        @SerializedName("name") val name: String,
        @SerializedName("style") val style: String,
        @SerializedName("ttf") val ttf: String,
        @SerializedName("ttf_size") val ttfSize: Int,
        @SerializedName("weight") val weight: Int,
        @SerializedName("woff") val woff: String,
        @SerializedName("woff_size") val woffSize: Int
)
