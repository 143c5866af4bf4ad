package app.bridge3

import app.callback.ResultCallback
import app.event.EventMessage
import app.reply.BridgeReply
import org.greenrobot.eventbus.EventBus
import json.JsonUtils.buildResponse
import org.json.JSONObject

class KeyboardHeightBridge : KeyboardBridge {
    private var service: LoadCallback? = null

    override fun hideKeyboard(args: Map<String, Any?>, callback: ResultCallback) {
        service?.onLoaded { data, error ->
            callbackNumber(data, error, callback)
        }
    }

    override fun registerProvider(service: LoadCallback) {
        this.service = service
    }

    fun getLoadCallback(): LoadCallback? {
        return service
    }

    /**
     * Example: a height of 320 posts
     * {"eventName":"keyboard.softKeyboardDidChange","data":{"keyboardHeight":320}}.
     */
    override fun postSoftKeyboardDidChangeEvent(keyboardHeight: Number) {
        val dataJSON = JSONObject()
        dataJSON.put("keyboardHeight", keyboardHeight)

        val resultJSON = JSONObject()
        resultJSON.put("eventName", "keyboard.softKeyboardDidChange")
        resultJSON.put("data", dataJSON)

        EventBus.getDefault().post(
            EventMessage(
                resultJSON.toString()
            )
        )
    }

    /**
     * The reply is {"height": n}. A null height is kept as null.
     */
    private fun callbackNumber(data: Number?, error: BridgeReply?, callback: ResultCallback) {
        val response = buildResponse(hashMapOf("height" to data), error)
        callback.invoke(response)
    }
}
