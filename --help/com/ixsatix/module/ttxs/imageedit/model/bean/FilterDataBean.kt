package com.ixsatix.module.ttxs.imageedit.model.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Must stay Serializable because MaterialData holds it and is serialized whole.
 */
@Keep
data class FilterDataBean(
    val name: String,
    val label: String,
    val value: Int
) : Serializable
