package com.ixsatix.rustaccount.shadow

import androidx.annotation.Keep

/**
 * Kept from renaming; only title defaults to null, and remain_provider_ids has no default.
 */
@Keep
data class Tag(
    val ident: Long,
    val remain: Boolean,
    val remain_provider_ids: List<String>?,
    val tag_id: Long,
    val title: String? = null,
    val type: Int,
)
