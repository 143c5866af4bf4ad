package com.ixsatix.rustaccount.model

import androidx.annotation.Keep

/**
 * Every field has a default, so a no-argument constructor exists: id starts at 0 and the text
 * fields at null.
 */
@Keep
data class RoleList(
        var description: String? = null,
        var id: Int = 0,
        var name: String? = null,
        var role_enum: String? = null
)
