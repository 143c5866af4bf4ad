package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

@Keep
@FlutterPlugin("share")
class SharePlugin {

    companion object {
        private const val METHOD_SHARE = "share"
    }

    /**
     * Every argument is optional: a key missing from the call reads as null instead of raising an
     * error.
     */
    @FlutterCall(METHOD_SHARE)
    fun share(call: MethodCall, result: MethodChannel.Result?) {
        val platform = call.argument<Int>("platform")
        val scene = call.argument<String>("scene")
        val videoPath = call.argument<String>("videoPath")
        val images = call.argument<Array<String>>("images")
    }
}
