package com.ixsatix.rustlib.platform

data class ModuleInfo (
    var code: String?,
    var logo: Logo?,
    var description: String?
) {
    companion object
}
