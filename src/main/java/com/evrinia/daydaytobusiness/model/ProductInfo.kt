/*
 * Mutable, all-defaulted record of one product's expiry and VIP state, so a no-argument instance
 * can be created.
 */
package com.evrinia.daydaytobusiness.model

import androidx.annotation.Keep

@Keep
data class ProductInfo(
    var expire_date: Long = 0,
    var is_expired: Boolean = false,
    var lifetime_vip: Boolean = false,
    var product_id: String = "",
    var product_name: String = "",
    var product_sku_id: String = "",
    var product_type: String = "",
    var remain_day: Int = 0
)
