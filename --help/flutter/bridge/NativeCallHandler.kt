package flutter.bridge

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Takes every call that Flutter sends on the native channel; the answer goes back through result.
 */
interface NativeCallHandler {

    fun onMethodCall(call: MethodCall, result: MethodChannel.Result)
}
