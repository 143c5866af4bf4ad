package com.ixsatix.rustaccount.shadow

import androidx.annotation.Keep

@Keep
data class ModuleInfo(
    var banner: Banner? = null,
    var code: String = "",
    var description: String = "",
    var id: String = "",
    var logo: Logo? = null,
    var module_type: String = "",
    var name: String = ""
)
