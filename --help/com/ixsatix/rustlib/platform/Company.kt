package com.ixsatix.rustlib.platform

/**
 * Every field is nullable, including logo and defaultLogo, so callers must handle absent values.
 */
data class Company(
    var id: String?,
    var name: String?,
    var code: String?,
    var logo: Logo?,
    var defaultLogo: kotlin.Boolean?,
    var status: String?,
    var domain: String?,
    var admin: String?,
    var adminName: String?,
    var createdBy: String?,
    var createdAt: String?,
    var updatedAt: String?,
    var orgClass: String?
) {
    companion object
}
