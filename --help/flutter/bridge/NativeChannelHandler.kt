package flutter.bridge

import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 *  原生插件
 */
class NativeChannelHandler private constructor() : MethodChannel.MethodCallHandler {

    private var nativeHandler: NativeCallHandler? = null
    lateinit var methodChannel: MethodChannel

    companion object {
        val instance by lazy {
            NativeChannelHandler()
        }
    }

    /**
     * Needs an engine in FlutterBoost. Each call replaces both the channel and the handler.
     */
    fun initialize(callback: NativeCallHandler?) {
        methodChannel = MethodChannel(
            FlutterBoost.instance().engine.dartExecutor,
            "com.ixsatix.native.channel"
        )
        methodChannel.setMethodCallHandler(instance)
        this.nativeHandler = callback
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val method = call.method
        try {
            // With a null handler the result is never answered.
            nativeHandler?.onMethodCall(call, result)
        } catch (e: Exception) {
            // Any exception from the handler goes back to Dart as error code "404" with its
            // message.
            result.error("404", e.message, null)
            e.printStackTrace()
        }
    }


}
