package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * 筛选器
 */
data class GNBFileSystemFilterModel(
    @SerializedName("name")
    val name: String? = null, // 筛选器名称
    @SerializedName("extensions")
    val extensions: List<String>? = null // 筛选后缀名
)
