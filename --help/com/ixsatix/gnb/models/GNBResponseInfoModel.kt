package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/// Describe: 返回数据 Model

data class GNBResponseInfoModel(
    @SerializedName("response_data")
    val responseData: Any,
    @SerializedName("page")
    val page: GNBPageInfoModel? = null,
    @SerializedName("response_header")
    val responseHeader: Any? = null,
)
