package com.ixsatix.module.ttxs.imageedit.common.data

import com.ixsatix.shadowinterface.manager.ShadowManager

/**
 * Key prefix of the data kept per account, so each account (and a guest) gets its own data managers.
 */
object DataKeyProvider {

    /** "<user id>_", or with [withGuest] the guest id when nobody is signed in. */
    @JvmStatic
    fun getKeyPrefix(withGuest: Boolean): String {
        val user = ShadowManager.getUserBridge()
        val id = if (withGuest) user.userOrGuestId else user.userId
        return "${id}_"
    }
}
