package com.ixsatix.rustaccount.shadow

import androidx.annotation.Keep

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor.
 */
@Keep
data class ProductInfo(
    var expire_date:Long = 0,
    var is_expired:Boolean = false,
    var lifetime_vip:Boolean = false,
    var product_id:String = "",
    var product_name:String = "",
    var product_sku_id:String = "",
    var product_type:String = "",
    var remain_day:Int = 0
)
