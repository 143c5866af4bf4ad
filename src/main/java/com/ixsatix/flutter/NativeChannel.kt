/*
 * Receives method calls from Flutter on one native channel and hands each to the
 * FlutterCallHandler given to init. init must run after FlutterBoost has an engine, since it
 * builds the channel on that engine's DartExecutor; FlutterBridge.registerPlugins calls it.
 */
package com.ixsatix.flutter

import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** 原生 方法 通道通道 */
class NativeChannel private constructor() : MethodChannel.MethodCallHandler {
    companion object {
        val instance: NativeChannel by lazy { NativeChannel() }
    }

    lateinit var methodChannel: MethodChannel

    private var callHandler: FlutterCallHandler? = null
    fun init(callHandler: FlutterCallHandler?) {
        val channelName = "com.ixsatix.native.channel"
        methodChannel = MethodChannel(FlutterBoost.instance().engine.dartExecutor, channelName)
        methodChannel.setMethodCallHandler(NativeChannel.instance)
        // Calling init again builds a new channel and replaces the stored handler.
        this.callHandler = callHandler
    }

    /**
     * MethodCallHandler
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val method: String = call.method
        java.lang.StringBuilder().append("method = ").append(method)
        try {
            // With a null callHandler the call gets no reply; an exception from the handler is
            // sent to Flutter as error code "404" with its message.
            callHandler?.handle(call, result)
        } catch (e: Exception) {
            result.error("404", e.message, null)
            e.printStackTrace()
        }
    }
}
