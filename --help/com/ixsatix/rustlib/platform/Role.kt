package com.ixsatix.rustlib.platform

data class Role(
    var id: String?,
    var name: String?,
    var description: String?,
    var roleEnum: String?
) {
    /**
     * Though empty, the companion object allows extension functions declared on Role.Companion.
     */
    companion object
}
