package com.ixsatix.rustaccount.model

import androidx.annotation.Keep

/**
 * email has no default, so callers must always pass it and no no-argument constructor is
 * generated; id defaults to the string "0", never null.
 */
@Keep
data class OrgUserInfo(
        var account_type: Int = 0,
        var avatar: Avatar? = null,
        var email: String?,
        var has_org: Boolean = false,
        var id: String = "0",
        var mobile: String? = null,
        var mobile_area_code: String? = null,
        var name: String? = null,
        var password: Boolean = false,
        var qq: Boolean = false,
        var role_list: List<RoleList>? = null,
        var sdk_user: Boolean = false,
        var status: String? = null,
        var ums_user: UmsUser? = null,
        var utm: String? = null,
        var visitor: Int = 0,
        var wechat: Boolean = false,
        var rawInfo: String? = null
)
