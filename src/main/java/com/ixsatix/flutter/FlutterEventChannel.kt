/*
 * Sends native events to Flutter as JSON text on one string message channel. send2 wraps the name
 * and params as event and params keys and sends the result; the channel is created on the first
 * send.
 */
package com.ixsatix.flutter

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StringCodec
import json.JsonHelper
import org.json.JSONException

open class FlutterEventChannel constructor(messenger: BinaryMessenger) {
    companion object

    /**
     * 消息通道
     */
    private val messageChannel by lazy {
        BasicMessageChannel<String?>(messenger, "com.ixsatix.message.channel", StringCodec.INSTANCE)
    }

    fun send2(event: String, params: Map<String, Any?>) {
        try {
            val map = HashMap<String, Any>()
            map["event"] = event
            map["params"] = params
            messageChannel.send(JsonHelper.getInstance().toJson(map))
        } catch (e: JSONException) {
            // A JSONException is printed and that event is not sent; other exceptions are not
            // caught here.
            e.printStackTrace()
        }
    }
}
