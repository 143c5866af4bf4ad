package com.ixsatix.rustlib.platform

data class Logo (
    var url: String?,
    var width: UInt?,
    var height: UInt?
) {
    companion object
}
