package json

import com.ixsatix.foundations.sdk.json.JsonHelper
import app.reply.BridgeReply

object JsonUtils {
    @JvmStatic
    fun toList(data: Any?): List<*>? {
        return if (data == null) null else JsonHelper.getInstance().parseList(JsonHelper.getInstance().toJson(data))
    }

    @JvmStatic
    fun toMap(data: Any?): Map<*, *>? {
        return if (data == null) null else JsonHelper.getInstance().parseMap(JsonHelper.getInstance().toJson(data))
    }

    @JvmStatic
    fun buildResponse(data: Map<String, Any?>, reply: BridgeReply?): HashMap<String, Any?> {
        return if (reply != null) {
            hashMapOf(
                "code" to reply.code,
                "status" to "failure",
                "message" to (reply.message ?: ""),
                "details" to (reply.details ?: emptyMap<String, Any>()),
                "data" to null
            )
        } else {
            hashMapOf(
                "code" to 0,
                "status" to "success",
                "data" to data
            )
        }
    }
}
