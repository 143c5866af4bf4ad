package com.ixsatix.module.ttxs.imageedit.bean.record

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 素材列表请求体
 */
data class MaterialListBodyBean(
        @SerializedName("filter_nodes") val filterNodes: List<FilterNodeData>,
        @SerializedName("page_num") val pageNum: Int,
        @SerializedName("page_size") val pageSize: Int,
        @SerializedName("vip") var vip: String? = null,
        @SerializedName("price") var price: String? = null,
        @SerializedName("position") var position: String? = null
): Serializable
