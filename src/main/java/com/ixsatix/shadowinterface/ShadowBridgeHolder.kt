package com.ixsatix.shadowinterface

import android.content.Context
import android.content.Intent
import com.ixsatix.module.ttxs.message.shadow.MessageBridge
import com.ixsatix.shadowinterface.manager.ShadowManager

/**
 * The bridges of other modules that a screen reaches by name, found through ShadowManager.
 */
object ShadowBridgeHolder {
    val bridgeProvider = BridgeProvider

    object BridgeProvider {
        /**
         * The push module's bridge (aliases of the signed-in user). The push module (MobPush) is not
         * built here: without its implementation, pushes stay off and aliases go nowhere.
         */
        val messageBridge: MessageBridge
            get() = ShadowManager.find(MessageBridge::class.java) ?: NoPush
    }

    private object NoPush : MessageBridge {
        override fun init(isAuth: Boolean) {}
        override fun isOpenNightPush(): Boolean = false
        override fun setNightPush(isOpen: Boolean) {}
        override fun isOpenPush(): Boolean = false
        override fun setOpenPush(isOpen: Boolean) {}
        override fun showOpenNotificationDialog(context: Context, isOpen: Boolean, scriptSelId: String) {}
        override fun trackPushClick(intent: Intent, notifyOnOrColse: Boolean) {}
        override fun setAlias(alias: String) {}
        override fun deleteAlias() {}
    }
}
