package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import rejump.ReJumpInfoHolder

@Keep
@FlutterPlugin("rejump")
class ReJumpPlugin {

    companion object {
        private const val RE_JUMP_INFO = "setReJumpInfo"
    }


    @FlutterCall(value = RE_JUMP_INFO)
    fun setReJumpInfo(call: MethodCall, result: MethodChannel.Result) {
        // The whole argument map is stored as is, and may be null.
        val para: HashMap<String, Any?>? = call.arguments()
        ReJumpInfoHolder.saveReJumpInfo(para)
        result.success(true)
    }
}
