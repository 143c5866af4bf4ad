package com.ixsatix.rustaccount.shadow

import androidx.annotation.Keep

@Keep
class OrgInfo (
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
    var rawInfo: String?
) {
    /**
     * Null product or type counts as "", so not flagship.
     */
    fun isFlagship(): Boolean {
        return product?.base_product_type ?: "" == "FLAGSHIP"
    }

    /**
     * No gdesign module gives null, and null == false is false, so not VIP. The "FREE" match is
     * case-sensitive.
     */
    fun isOrgVip(): Boolean {
        return templateProductType()?.contains("FREE") == false
    }

    fun templateProductType(): String? {
        // Only the first module with code gdesign counts.
        val templateModule =  modules?.find { it.module_info?.code == "gdesign" }
        return templateModule?.product_info?.product_type
    }

    fun tenantDesignRightShortage(): RightShortage? {
        return right_shortages?.find { it.module_code ?: "" == "gdesign" }
    }
}
