package com.ixsatix.module.ttxs.imageedit.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Equality includes isSelected, so toggling selection changes equals and hashCode.
 */
data class ResourceData(
    val id: Long,
    val title: String,
    val priority: Int,
    @SerializedName("material_type")
    val materialType: String,
    val material: MaterialData?,
    var isSelected: Boolean//外部透传属性不属于接口属性
) : Serializable
