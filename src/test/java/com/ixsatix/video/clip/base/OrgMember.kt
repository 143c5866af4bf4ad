package com.ixsatix.video.clip.base

import com.ixsatix.rustaccount.shadow.Company
import com.ixsatix.rustaccount.shadow.OrgInfo
import com.ixsatix.rustaccount.shadow.User
import com.ixsatix.shadowinterface.manager.ShadowManager

/** Makes the current user a logged-in member of org 42; returns the real user, to register again afterwards. */
fun registerOrgMember(): User {
    val realUser = ShadowManager.getUserBridge()
    val org = OrgInfo(Company(id = "42", default_logo = false, created_at = 0), null, null, false, 0, null, 0,
        null, null, null, null, null, null)
    ShadowManager.register(User::class.java, object : User by realUser {
        override fun isLogin() = true
        override fun isOrg() = true
        override fun getOrgInfo() = org
    })
    return realUser
}
