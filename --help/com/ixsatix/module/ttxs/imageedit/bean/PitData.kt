package com.ixsatix.module.ttxs.imageedit.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * name : 坑位名称
 * mark : 坑位标识编码
 * module_type : 模块类型
 * is_delivery : 该坑位是否会认为填坑完成
 */
data class PitData(
    val name: String,
    val mark: String,
    @SerializedName("module_type")
    var moduleType: String,
    @SerializedName("is_delivery")
    val isDelivery: Boolean,
    var materials: List<ResourceData>?
) : Serializable
