package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.utils

import app.common.storage.KeyValueStore
import com.ixsatix.shadowinterface.manager.ShadowManager

/**
 * The crop panel's smart size switch, kept apart for the plain canvas crop (key true) and the
 * preset-size panel (false). It is a member feature: on only for a logged-in VIP, or for an
 * organisation member whose organisation grants "sizeAutoAdapt".
 */
object RotateStateHelper {

    private const val STORE = "painter_crop_smart_switch"

    private fun key(notPainting: Boolean) = if (notPainting) "smart_switch_crop" else "smart_switch_pre_size"

    @JvmStatic
    fun getRotateState(notPainting: Boolean): Boolean = KeyValueStore.get(STORE).getBoolean(key(notPainting), false)

    @JvmStatic
    fun saveRotateState(notPainting: Boolean, opened: Boolean) {
        KeyValueStore.get(STORE).putBoolean(key(notPainting), opened)
    }

    /** The kept state, when the user may use the switch at all. */
    @JvmStatic
    fun computeSwitchState(notPainting: Boolean): Boolean {
        val user = ShadowManager.getUserBridge()
        val allowed = user.isLogin() && if (user.isOrg()) {
            ShadowManager.getGDPermissionBridge().hasOrgPermissionFromCache("sizeAutoAdapt")
        } else {
            user.isVip()
        }
        return allowed && getRotateState(notPainting)
    }
}
