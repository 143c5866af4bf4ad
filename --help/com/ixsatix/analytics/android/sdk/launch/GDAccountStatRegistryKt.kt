@file:JvmName("GDAccountStatRegistryKt")

package com.ixsatix.analytics.android.sdk.launch

import com.ixsatix.shadowinterface.manager.ShadowManager

fun getOrgId(): String {
    // Missing org info or company id yields an empty string, never null.
    return ShadowManager.getUserBridge().getOrgInfo()?.company?.id?:""
}

fun getProductType(): String {
    return ShadowManager.getUserBridge().getOrgInfo()?.templateProductType()?:""
}

fun getRoleList(): List<String> {
    // Missing login info or role yields an empty list.
    val role = ShadowManager.getUserBridge().getLoginInfo()?.role?:return emptyList()
    val roleStr = ShadowManager.getUserBridge().orgRole2orgRoleStr(role)?:return emptyList()
    // Split is not trimmed: "a, b" gives "a" and " b".
    return roleStr.split(",")
}

fun getUcId(): String {
    return ShadowManager.getUserBridge().getLoginInfo()?.tenant_user_id?.toString()?:""
}
