package com.ixsatix.rustlib.platform

import kotlin.UInt as h

/**
 * Every field is nullable, so any of them may be absent and callers must handle null for each.
 */
data class UserInfo (
    var `id`: kotlin.String?,
    var `umsUser`: UmsUser?,
    var `name`: kotlin.String?,
    var `avatar`: Avatar?,
    var `mobileAreaCode`: kotlin.String?,
    var `mobile`: kotlin.String?,
    var `wechat`: kotlin.Boolean?,
    var `password`: kotlin.Boolean?,
    var `qq`: kotlin.Boolean?,
    var `accountType`: h?,
    var `hasOrg`: kotlin.Boolean?,
    var `sdkUser`: kotlin.Boolean?,
    var `mergeHbAccount`: kotlin.Boolean?,
    var `roleList`: List<Role>?,
    var `visitor`: h?,
    var `subUserInfo`: SubUserInfo?
) {
    companion object
}
