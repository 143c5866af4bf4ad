package com.ixsatix.app.platform.gnb.impl

import com.ixsatix.rustlib.RustLibManager

import app.reply.BridgeReply

import app.bridge3.AppInfoBridge

/**
 * Rust AB 测试实验值桥接。
 */
class RustABTestProvider : AppInfoBridge {

    override fun getAppInfo(key: String, callback: (String?, BridgeReply?) -> Unit) {
        // Passes "" as the default value. On an exception the callback gets only the error, and
        // the return skips the value reply.
        val value = try {
            RustLibManager.ab.getVariableValue(key, "")
        } catch (e: Exception) {
            callback.invoke(null, BridgeReply(e.message ?: "rust ab error"))
            return
        }
        callback.invoke(value, null)
    }
}
