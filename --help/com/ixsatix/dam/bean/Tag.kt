package com.ixsatix.dam.bean

import androidx.annotation.Keep

/**
 * A tag of a material.
 */
@Keep
data class Tag(
    val id: Long,
    val name: String?
)
