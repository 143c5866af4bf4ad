package com.ixsatix.rustlib.platform

data class ModuleProductInfo (
    var productId: String?,
    var productName: String?,
    var productType: String?,
    var expireDate: String?,
    var lifetimeVip: Boolean?,
    var isExpired: Boolean?,
    var vipType: String?
) {
    companion object
}
