package com.ixsatix.rustaccount.shadow

import androidx.annotation.Keep

@Keep
data class Right(
    val identifier: String? = null,
    val is_finite_quantity: Boolean,
    val total: Int,
    val used: Int,
)
