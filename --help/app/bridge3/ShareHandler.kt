package app.bridge3

import app.callback.ResultCallback
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonManager
import com.ixsatix.gnb.models.GNBShareEmojiParamsModel
import com.ixsatix.gnb.models.GNBShareImageParamsModel
import com.ixsatix.gnb.models.GNBShareToSystemParamsModel
import com.ixsatix.gnb.models.GNBShareVideoParamsModel
import json.JsonUtils
import app.reply.BridgeReply

/**
 * Every share call parses its arguments, forwards them to ShareBridge, and replies with empty
 * params plus the reply status. While service is unset, nothing replies.
 */
class ShareHandler {

    var service: ShareBridge? = null
        private set

    fun shareVideo(map: Map<String, Any?>, callback: ResultCallback) {
        val paramsStr = JsonManager.getInstance().toJson(map["params"])
        // The cast throws if fromJson yields null, so a missing or malformed "params" fails here
        // and no reply is sent.
        val params = JsonManager.getInstance().fromJson(paramsStr, GNBShareVideoParamsModel::class.java) as GNBShareVideoParamsModel
        service?.shareVideo(params) { reply ->
            replyVideoShared(callback, reply)
        }

    }

    private fun replyVideoShared(callback: ResultCallback, reply: BridgeReply?) {
        val params = HashMap<String, Any?>()
        callback(JsonUtils.buildResponse(params,reply))
    }

    fun shareWebPage(map: Map<String, Any?>, callback: ResultCallback) {
        // These are hard casts: a missing key or a wrong type throws. shareType is a Number
        // because decoded JSON numbers may be Int or Double.
        val shareTypeStr = map["shareType"] as Number
        val titleStr = map["title"] as String
        val summaryStr = map["summary"] as String
        val url = map["url"] as String
        val imgUrlStr = map["imgUrl"] as String
        // All four text arguments are Strings, so their positions must match the service method's
        // parameters. The compiler cannot catch a swap.
        service?.shareMiniProgram(shareTypeStr, titleStr, summaryStr, url, imgUrlStr) { reply ->
            replyMediaShared(callback, reply)
        }
    }

    private fun replyMediaShared(callback: ResultCallback, reply: BridgeReply?) {
        val params = HashMap<String, Any?>()
        callback(JsonUtils.buildResponse(params,reply))
    }

    fun shareImage(map: Map<String, Any?>, callback: ResultCallback) {
        val paramsStr = JsonManager.getInstance().toJson(map["params"])
        val params = JsonManager.getInstance().fromJson(paramsStr, GNBShareImageParamsModel::class.java) as GNBShareImageParamsModel
        service?.shareImage(params) { reply ->
            replyImageShared(callback, reply)
        }
    }

    private fun replyImageShared(callback: ResultCallback, reply: BridgeReply?) {
        val params = HashMap<String, Any?>()
        callback(JsonUtils.buildResponse(params,reply))
    }

    fun shareMiniProgram(map: Map<String, Any?>, callback: ResultCallback) {
        val shareTypeStr = map["shareType"] as Number
        val titleStr = map["title"] as String
        val summaryStr = map["summary"] as String
        val pathStr = map["path"] as String
        val imgUrlStr = map["imgUrl"] as String
        val linkStr = map["link"] as String
        // The six arguments go in this exact order, with link last after imgUrl. Swapping any two
        // Strings still compiles.
        service?.shareLink(shareTypeStr, titleStr, summaryStr, pathStr, imgUrlStr, linkStr) { reply ->
            replyLinkShared(callback, reply)
        }
    }

    private fun replyLinkShared(callback: ResultCallback, reply: BridgeReply?) {
        val params = HashMap<String, Any?>()
        callback(JsonUtils.buildResponse(params,reply))
    }

    fun shareToSystem(map: Map<String, Any?>, callback: ResultCallback) {
        val paramsStr = JsonManager.getInstance().toJson(map["params"])
        val params = JsonManager.getInstance().fromJson(paramsStr, GNBShareToSystemParamsModel::class.java) as GNBShareToSystemParamsModel
        service?.shareToSystem(params) { reply ->
            replySystemShared(callback, reply)
        }
    }


    private fun replySystemShared(callback: ResultCallback, reply: BridgeReply?) {
        val params = HashMap<String, Any?>()
        callback(JsonUtils.buildResponse(params,reply))
    }

    fun shareEmoji(map: Map<String, Any?>, callback: ResultCallback) {
        val paramsStr = JsonManager.getInstance().toJson(map["params"])
        val params = JsonManager.getInstance().fromJson(paramsStr, GNBShareEmojiParamsModel::class.java) as GNBShareEmojiParamsModel
        service?.shareEmoji(params) { reply ->
            replyEmojiShared(callback, reply)
        }
    }

    private fun replyEmojiShared(callback: ResultCallback, reply: BridgeReply?) {
        val params = HashMap<String, Any?>()
        callback(JsonUtils.buildResponse(params,reply))
    }

    /**
     * Replacing the service affects only calls made afterwards. Callbacks already handed to the
     * old service still reply through it.
     */
    fun register(service: ShareBridge?) {
        this.service = service
    }

}
