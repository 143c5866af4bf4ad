package com.ixsatix.module.ttxs.imageedit.model.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MaterialData(
    val preview: String?,
    val name: String,
    val editor_type: String,
    val width: Float,
    val height: Float,
    val unit: String?,
    val filter: FilterDataBean?
) : Serializable
