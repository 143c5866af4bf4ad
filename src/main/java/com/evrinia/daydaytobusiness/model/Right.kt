/*
 * Tracks a right's total and used counts; only identifier may be null.
 */
package com.evrinia.daydaytobusiness.model

import androidx.annotation.Keep

@Keep
data class Right(
    val identifier: String? = null,
    val is_finite_quantity : Boolean,
    val total : Int,
    val used : Int
)
