package com.ixsatix.foundations.framework.filters

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 坑位数据
 * 坑位名称，坑位标示字符，坑位数据
 */
@Keep
data class PitData(
    val name: String,
    val mark: String,
    @SerializedName("module_type") var moduleType: String,
    @SerializedName("is_delivery") val isDelivery: Boolean,
    var materials: MutableList<ResourceData>?
) : Serializable
