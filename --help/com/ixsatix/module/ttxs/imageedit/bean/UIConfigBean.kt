package com.ixsatix.module.ttxs.imageedit.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *    name : 定制展 属性值
 *    mark : 定制展 标识
 *    pits : 坑位信息
 */
data class UIConfigBean(
    val id: Long,
    val mark: String,
    @SerializedName("exhibition_name")
    val name: String,
    val extra: String,
    var pits: List<PitData>?
) : Serializable
