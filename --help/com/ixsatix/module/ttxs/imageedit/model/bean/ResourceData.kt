package com.ixsatix.module.ttxs.imageedit.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class ResourceData(
    val id: Long,
    val title: String,
    val priority: Int,
    @SerializedName("material_type")
    val materialType: String,
    val material: MaterialData?
) : Serializable
