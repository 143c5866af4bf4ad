package com.ixsatix.rustlib.platform

import kotlin.UInt as h

/**
 * Every field is nullable, so an absent value reads as null rather than a default.
 */
data class OrgInfo(
    var company: Company?,
    var product: Product?,
    var modules: List<Module>?,
    var rights: List<Right>?,
    var rightShortage: RightShortage?,
    var estimatedKey: String?,
    var isExpired: Boolean?,
    var createdFinishDay: h?
) {
    companion object
}
