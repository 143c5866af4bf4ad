package flutter.bridge

import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtils
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StringCodec
import org.json.JSONException

open class FlutterEventChannel(messenger: BinaryMessenger) {

    /**
     * Created on the first send, not in the constructor.
     */
    @get:JvmName("lazyChannel")
    private val channel by lazy { createChannel(messenger) }

    private fun createChannel(messenger: BinaryMessenger): BasicMessageChannel<String> {
        return BasicMessageChannel(messenger, "com.ixsatix.message.channel", StringCodec.INSTANCE)
    }

    @JvmName("channel")
    private fun getChannel() = channel

    /**
     * 发送事件给Flutter
     */
    fun sendEvent(event: String, params: Map<String, Any?>) {
        // Sends JSON shaped as {"event": event, "params": params}. Only JSONException is caught;
        // anything else reaches the caller.
        try {
            val map = HashMap<String, Any?>()
            map["event"] = event
            map["params"] = params
            // Fire and forget: no reply is awaited.
            getChannel().send(JsonUtils.instance().toJson(map))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
