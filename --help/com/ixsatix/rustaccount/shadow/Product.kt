package com.ixsatix.rustaccount.shadow

import androidx.annotation.Keep

/**
 * expire_date is 0 when never set.
 */
@Keep
data class Product(
    var product_id: String = "",
    var product_name: String? = null,
    var product_sku_id: String = "",
    var expire_date: Long = 0,
    var base_product_type: String? = null,
    var lifetime_vip: Boolean? = null,
    var vip_type: String? = null
)
