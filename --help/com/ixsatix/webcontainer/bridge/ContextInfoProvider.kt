package com.ixsatix.webcontainer.bridge

import app.reply.BridgeReply
import app.bridge3.LoadCallback
import com.ixsatix.foundations.framework.application.IxsatixApplication
import app.keyboard.KeyboardHeightStore

/**
 * Keyboard 服务实现，提供键盘高度
 */
class ContextInfoProvider :
    LoadCallback {
    override fun onLoaded(callback: (Int?, BridgeReply?) -> Unit) {
        val context = IxsatixApplication.getContext()
        // Uses the application context, so this works without an activity. It never replies with
        // an error.
        val height = KeyboardHeightStore.getKeyboardHeight(context)
        callback.invoke(height, null)
    }

}
