package com.ixsatix.rustlib.platform

data class Module (
    var productInfo: ModuleProductInfo?,
    var moduleInfo: ModuleInfo?,
    var vipSystemCode: String?
) {
    companion object
}
