package com.ixsatix.dam.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Gson fills fields without calling this constructor, so non-null types and the vip default hold
 * only when built from Kotlin.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class ResMaterialDetailBean(
    val id: String,
    val client: String?,
    @SerializedName("composite_preview")
    val compositePreview: CompositePreview?,
    val content: String,
    @SerializedName("from_type")
    val fromType: String?,
    @SerializedName("has_content")
    val hasContent: Boolean?,
    val preview: Preview?,
    @SerializedName("ref_id")
    val refId: Long?,
    val sort: Int?,
    @SerializedName("source_id")
    val sourceId: Long,
    val title: String?,
    val type: String?,
    val updated_at: Long,
    val vip: Int = 0
) : Parcelable
