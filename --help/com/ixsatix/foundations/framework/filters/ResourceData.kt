package com.ixsatix.foundations.framework.filters

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 资源数据
 * 包括它的ID，资源标题，资源优先级，资源种类
 */
@Keep
data class ResourceData(
    val id: Long,
    val title: String,
    val priority: Int,
    @SerializedName("material_type") val materialType: String,
    val material: MaterialData?,
    var isSelected: Boolean // 是否已被选中
) : Serializable
