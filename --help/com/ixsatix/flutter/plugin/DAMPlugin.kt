package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.shadowinterface.manager.ShadowManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

@FlutterPlugin("dam")
@Keep
class DAMPlugin {
    companion object {
        private const val CAN_EDIT = "canReEdit"
    }

    /**
     * Answers the Flutter method "canReEdit" on the "dam" channel.
     */
    @FlutterCall(CAN_EDIT)
    fun canReEdit(call: MethodCall, result: MethodChannel.Result) {
        // A missing status or fileId ends the call without replying to result.
        val status = call.argument<Int>("status") ?: return
        val fileId = call.argument<String>("fileId") ?: return

        ShadowManager.getDAMFSBridge().canReEdit(status,fileId) {
            result.success(it)
        }
    }

}
