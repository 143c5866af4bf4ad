package com.ixsatix.rustlib.platform

/**
 * Fields are mutable vars; changing one after insertion into a hash set alters its hashCode.
 */
data class Product(
    var productId: String?,
    var productName: String?,
    var productType: String?,
    var baseProductType: String?,
    var expireDate: String?,
    var vipType: String?,
    var lifetimeVip: Boolean?
) {
    companion object
}
