package account

import com.ixsatix.shadowinterface.manager.ShadowManager

/**
 * The tenant and user of the signed-in account, for per-account storage paths: the tenant is the
 * organization's company id for an organization account, else "0"; both are 0 when signed out.
 */
fun getTenantAndUserId(): Pair<String, Long> {
    val user = ShadowManager.getUserBridge()
    if (!user.isLogin()) {
        return Pair("0", 0L)
    }
    val tenantId = if (user.isOrg()) user.getOrgInfo()?.company?.id?.takeIf { it.isNotEmpty() } ?: "0" else "0"
    return Pair(tenantId, user.getUserId())
}
