package com.ixsatix.module.ttxs.imageedit.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class PitData(
    val name: String,
    val mark: String,
    @SerializedName("module_type")
    var moduleType: String,
    @SerializedName("is_delivery")
    val isDelivery: Boolean,
    var materials: List<ResourceData>?
) : Serializable
