package app.bridge3

import app.callback.ResultCallback
import json.JsonUtils
import app.reply.BridgeReply

class StorageHandler : CameraBridge {

    var storage: AppInfoBridge? = null
        private set

    override fun openCamera(map: Map<String, Any?>, callback: ResultCallback) {
        val key = map["key"] as String

        // If storage has not been set through setCallback, the lookup is skipped and the callback
        // never fires.
        storage?.getAppInfo(key){ value, bridgeReply->
            replyWithValue( callback,value, bridgeReply)
        }
    }

    /**
     * The reply has the shape {"value": value} plus the reply status from buildResponse.
     */
    private fun replyWithValue(callback: ResultCallback, value: String?, bridgeReply: BridgeReply?) {
        val param = hashMapOf<String, Any?>(
            "value" to value
        )
        callback.invoke(JsonUtils.buildResponse(param,bridgeReply))
    }


    override fun setCallback(service: AppInfoBridge?) {
        this.storage = service
    }

}
