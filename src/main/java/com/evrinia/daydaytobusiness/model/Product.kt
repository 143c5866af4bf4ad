/*
 * Product subscription details; expire_date is a Long defaulting to 0, and the optional flags stay
 * null when absent.
 */
package com.evrinia.daydaytobusiness.model

import androidx.annotation.Keep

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
