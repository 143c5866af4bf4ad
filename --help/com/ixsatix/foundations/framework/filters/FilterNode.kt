package com.ixsatix.foundations.framework.filters

import androidx.annotation.Keep

@Keep
data class FilterNode(
    val id: Long,
    val type: Int,
)
