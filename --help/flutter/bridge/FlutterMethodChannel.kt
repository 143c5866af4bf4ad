package flutter.bridge

import app.common.log.AppLogger
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

class FlutterMethodChannel(messenger: BinaryMessenger) {

    /**
     * Created on the first call, not in the constructor.
     */
    @get:JvmName("lazyChannel")
    private val channel by lazy { createChannel(messenger) }

    private fun createChannel(messenger: BinaryMessenger): MethodChannel {
        return MethodChannel(messenger, "com.ixsatix.flutter.channel")
    }

    @JvmName("channel")
    private fun getChannel() = channel

    /**
     * 向Flutter发送消息 支持返回
     *
     * @param name Flutter的方法名称
     * @param params 发送参数
     * @param callback 抛出结果
     */
    fun invokeMethod2(
        name: String,
        params: Map<String, Any?>,
        callback: ResultCallback?
    ) {
        getChannel().invokeMethod(name, params, ResultAdapter(callback))
    }

    /**
     * Forwards Flutter results to callback; with a null callback they are dropped.
     */
    private class ResultAdapter(private val callback: ResultCallback?) : MethodChannel.Result {

        override fun success(result: Any?) {
            callback?.onSuccess(result)
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            callback?.onError(errorCode, errorMessage, errorDetails)
        }

        /**
         * Only logs. The callback gets neither onSuccess nor onError, so a caller waiting on it
         * never hears back.
         */
        override fun notImplemented() {
            AppLogger.error("FlutterMethodChannel", "method or plugin notImplemented in flutter!!!")
        }
    }
}
