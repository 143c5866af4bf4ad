package app.bridge3

import app.callback.ResultCallback
import app.reply.BridgeReply
import json.JsonUtils.buildResponse

class UmsTokenBridge : MenuBridge {
    private var tokenProvider: ResponseHandler? = null

    override fun showMenu(args: Map<String, Any?>, callback: ResultCallback) {
        // With no provider set, no reply is sent. Otherwise the reply is {"umsToken": map or null}
        // plus any error.
        tokenProvider?.handleResponse { umsToken, error ->
            callbackUmsToken(umsToken, error, callback)
        }
    }

    override fun setCallback(tokenProvider: ResponseHandler) {
        this.tokenProvider = tokenProvider
    }

    fun getResponseHandler(): ResponseHandler? {
        return tokenProvider
    }

    private fun callbackUmsToken(
        umsToken: Any?,
        error: BridgeReply?,
        callback: ResultCallback
    ) {
        callback.invoke(buildResponse(hashMapOf("umsToken" to umsToken), error))
    }
}
