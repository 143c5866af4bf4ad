package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * 文件选择参数
 */
data class GNBFileSystemOptionsModel(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("default_path")
    val defaultPath: String? = null,
    @SerializedName("button_label")
    val buttonLabel: String? = null, // 按钮的label
    @SerializedName("filters")
    val filters: List<GNBFileSystemFilterModel>? = null, // 过滤器
    @SerializedName("open_type")
    val openType: List<String>? = null, // 打开方式
    @SerializedName("count")
    val count: Number? = null // 最多选择项数
)
