/*
 * Links one module's info to its product info, rights and VIP system code, all optional.
 */
package com.evrinia.daydaytobusiness.model

import androidx.annotation.Keep

@Keep
data class ModulesItem(
    var module_info: ModuleInfo? = null,
    var product_info: ProductInfo? = null,
    var rights: List<Right>? = null,
    var vip_system_code: Int = 0
)
