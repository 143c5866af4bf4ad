/*
 * Holds an organisation's subscription state as parsed. The helpers look up the module or shortage
 * with code "gdesign" to judge VIP status and design quota.
 */
package com.evrinia.daydaytobusiness.model

import androidx.annotation.Keep

@Keep
class OrgInfo(
    val company: Company?,
    val estimated_key: String?,
    val expire_date: String?,
    val is_expired: Boolean,
    val created_finish_day: Int,
    val product: Product?,
    val remain_day: Int,
    val right_shortage: RightShortage?,
    val right_shortages: List<RightShortage>?,
    val rights: List<Right>?,
    val tags: List<Tag>?,
    val modules: List<ModulesItem>?,
    var rawInfo: String?,
) {
    fun isOrgVip(): Boolean {
        // No gdesign module or no product type counts as not VIP.
        val t = templateProductType() ?: return false
        // A type containing FREE, such as "BASIC_FREE", gives false; any other type gives true.
        return ! t.contains("FREE")
    }

    fun templateProductType(): String? {
        // Only the first matching module is used.
        return modules?.firstOrNull { it.module_info?.code == "gdesign" }?.product_info?.product_type
    }

    /**
     * 租户模板设计部分的额度
     */
    fun tenantDesignRightShortage(): RightShortage? {
        return right_shortages?.firstOrNull {
            // A null module code becomes empty, so it never matches.
            it.module_code ?: "" == "gdesign"
        }
    }
}
