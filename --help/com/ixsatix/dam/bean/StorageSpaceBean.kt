package com.ixsatix.dam.bean

import androidx.annotation.Keep

@Keep
data class StorageSpaceBean(
    val goods_type_enum: String?,
    val identifier: String?,
    val total: Long?,
    val used: Long?,
    val wait: Long?
)
