/*
 * Handles the Flutter "share" channel call: it reads the arguments, picks either a video share or
 * an image share, and hands it to the share service from BridgeDispatcher, whose callback becomes
 * the channel reply.
 */
package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import app.bridge2.BridgeDispatcher
import app.reply.BridgeReply
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.gnb.models.GNBShareImageParamsModel
import com.ixsatix.gnb.models.GNBShareVideoParamsModel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

@Keep
@FlutterPlugin("share")
class SharePlugin {

    companion object {
        private const val METHOD_SHARE = "share"
    }

    @FlutterCall(METHOD_SHARE)
    fun share(call: MethodCall, result: MethodChannel.Result?) {
        val platform = call.argument<Int>("platform")
        val scene = call.argument<String>("scene")
        val videoPath = call.argument<String>("videoPath")
        val images = call.argument<List<String>>("images")
        // Shared as GNB_share shares, platform being its share type: a video, else the images.
        val reply: (BridgeReply?) -> Unit = { if (it == null) result?.success(null) else result?.error(it.code.toString(), it.message, null) }
        // With no share service registered, the call replies notImplemented and nothing is shared.
        val share = BridgeDispatcher.share.service ?: run { result?.notImplemented(); return }
        // A set videoPath wins and the images are ignored; a missing platform defaults to 1 for
        // video and 0 for images.
        if (videoPath != null) share.shareVideo(GNBShareVideoParamsModel(platform ?: 1, videoPath), reply)
        else share.shareImage(GNBShareImageParamsModel(platform ?: 0, images.orEmpty()), reply)
    }
}
