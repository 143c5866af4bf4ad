package com.ixsatix.rustaccount.shadow

import androidx.annotation.Keep

/**
 * default_logo and created_at have no defaults and must always be passed; org_class defaults to
 * "org".
 */
@Keep
data class Company(
        var admin: String? = null,
        var admin_name: String? = null,
        var code: String? = null,
        //团队域名
        var domain: String? = null,
        var id: String = "",
        var logo: Logo? = null,
        var name: String? = null,
        var status: String? = null,
        var default_logo: Boolean,
        var org_class: String = "org",
        var created_at: Long,
)
