package com.ixsatix.flutter

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import logger.Logger

class FlutterMethodChannel constructor(messenger: BinaryMessenger) {
    companion object

    /** 获取方法通道的懒加载属性 */
    private val methodChannel: MethodChannel by lazy {
        // The channel name must match the one the Dart side listens on.
        MethodChannel(messenger, "com.ixsatix.flutter.channel")
    }

    /**
     * 调用 Flutter 端的方法。
     * @param name 要调用的方法名
     * @param params 调用方法时传递的參數
     * @param callback 调用方法的回调函数，用于处理调用结果
     */
    fun invokeMethod2(name: String, params: Map<String, Any?>, callback: ResultCallback?) {
        methodChannel.invokeMethod(name, params, object : MethodChannel.Result {
            override fun success(result: Any?) {
                callback?.onSuccess(result)
            }

            override fun error(
                errorCode: String, errorMessage: String?, errorDetails: Any?
            ) {
                callback?.onError(errorCode, errorMessage, errorDetails)
            }

            // A log line is written here and the callback is told through onError.
            override fun notImplemented() {
                Logger.info("FlutterMethodChannel", "method or plugin notImplemented in flutter!!!")
                callback?.onError("notImplemented", "method or plugin notImplemented in flutter", null)
            }
        })
    }
}
