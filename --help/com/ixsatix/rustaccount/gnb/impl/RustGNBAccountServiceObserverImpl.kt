package com.ixsatix.rustaccount.gnb.impl

import app.bridge3.ResponseHandler
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.rustaccount.RustAccountManager
import com.ixsatix.rustlib.RustLibManager
import app.common.coroutine.launchGlobalDefault
import app.reply.BridgeReply

class RustGNBAccountServiceObserverImpl : ResponseHandler {
    override fun handleResponse(callback: (Any?, BridgeReply?) -> Unit) {
        // Runs inside a launched coroutine, so the callback always fires asynchronously rather
        // than before handleResponse returns.
        launchGlobalDefault {
            try {
                val isLogin = RustAccountManager.isLogin2()

                if (!isLogin) {
                    callback(null, BridgeReply("User is not logged in"))
                    return@launchGlobalDefault
                }

                val umsToken = RustLibManager.account.getUmsToken()
                if (umsToken.isNullOrEmpty()) {
                    callback(null, BridgeReply("umsToken is null"))
                } else {
                    callback(JsonHelper.getInstance().parse(umsToken), null)
                }
            } catch (e: Exception) {
                // Any failure is reported through the callback; when the exception has no message,
                // its class name is used instead.
                callback(null, BridgeReply(e.message ?: e::class.simpleName))
            }
        }
    }
}
