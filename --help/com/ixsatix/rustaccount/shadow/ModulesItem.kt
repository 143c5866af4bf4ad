package com.ixsatix.rustaccount.shadow

import androidx.annotation.Keep

@Keep
data class ModulesItem(
    var module_info: ModuleInfo? = null,
    var product_info: ProductInfo? = null,
    var rights: List<Right>? = null,
    var vip_system_code: Int = 0
)
