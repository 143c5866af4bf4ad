package com.ixsatix.permission.model

import androidx.annotation.Keep

/**
 * @PackageName com.ixsatix.permission.model
 */
@Keep
data class OrgUserPermissions(
    var app_code: String? = null,
    var codes: List<String>? = null
)
