package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.shadowinterface.manager.ShadowManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

@Keep
@FlutterPlugin("abtest")
class ABTestPlugin {

    @FlutterCall("valueForVariableName")
    fun valueForVariableName(call: MethodCall, result: MethodChannel.Result) {
        // Only the key's presence is checked, so an explicit null variableName still reaches the
        // bridge.
        if (call.hasArgument("variableName")) {
            // defaultValue is optional and may be null.
            val defaultValue = call.argument<String?>("defaultValue")
            val valueForVariable =
                ShadowManager.getABBridge().getVariableValue(
                    call.argument<String?>("variableName"),
                    defaultValue
                )
            result.success(valueForVariable)
        } else {
            // Error code "-1" tells Dart that variableName was absent.
            result.error("-1", "arguments must has 'variableName'", null)
        }
    }
}
