/*
 * Base class for native views embedded in Flutter. Construction opens a per-view MethodChannel
 * when a messenger is given, then builds the view once. Incoming calls go either to the four
 * lifecycle hooks or, by reflection, to a same-named method declared on the concrete subclass.
 * Outgoing calls pass through invokeMethod, which refuses work after dispose. dispose removes the
 * channel handler and clears the channel before running onDispose.
 */
package com.ixsatix.flutter.platformview.gdplatformview

import android.content.Context
import android.view.View

import androidx.annotation.Keep

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.lang.reflect.Method

/**
 * 综合版 PlatformView 基类：
 * - 同时保留传统的子类适配器字段：context/viewId/arguments/messenger/methodChannel
 * - 负责 PlatformView 接口要求（getView/dispose）以及基本的 viewXXX 生命周期分发
 */
@Keep
abstract class GDBasePlatformView(
                                  protected val context: Context,
                                  override val viewId: Int,
                                  override val viewType: String,
                                  protected val arguments: Any?,
                                  protected val messenger: BinaryMessenger? = null ) :
    GDPlatformViewProtocol {
    /**
     * Stays null when no messenger was passed; then no calls arrive and outgoing calls are skipped
     * without any reply.
     */
    override var methodChannel: MethodChannel? = null

    private var isDisposed = false
    private var _view: View? = null

    /**
     * Runs during base construction, so createView executes before any subclass property
     * initializers have run; the channel already exists at that point.
     */
    init{
       setupMethodChannel()
       _view = createView()
    }
    private class WrappedResult(private val delegate: MethodChannel.Result) : MethodChannel.Result {
        override fun success(result: Any?) = delegate.success(result)
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = delegate.error(errorCode,errorMessage,errorDetails)
        override fun notImplemented() = delegate.notImplemented()
}
    /**
     * Only success reaches the callback; error and notImplemented replies are dropped, so the
     * callback is never called in those cases.
     */
    private class CallbackResult(private val callback: (Any?) -> Unit) : MethodChannel.Result {
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
        override fun notImplemented(){}
        override fun success(result: Any?) {
            callback.invoke(result)
        }
    }
    private fun createWrappedCallback(originalCallback: MethodChannel.Result): MethodChannel.Result {
        return WrappedResult(originalCallback)
    }

    /**
     * Returns true when a matching method was found and invoked, or when an error has already been
     * replied. When the method was invoked, it is then
     * responsible for replying through the result it receives.
     */
    private fun executePlatformViewMethod(methodName: String, params: Any?, callback: MethodChannel.Result): Boolean {
        // Example: a call named loadUrl with no lifecycle match reaches here; if the subclass
        // declares loadUrl(Any?, MethodChannel.Result), it is invoked and true is returned, so
        // notImplemented is not also sent.
        return try {
            // 查找匹配的方法
            val method = findMethod(methodName)
            
            if (method != null) {
                // 调用查找到的方法
                method.invoke(this, params, createWrappedCallback(callback))
                true
            } else {
                false
            }

        } catch (e: Exception) {
            // Any exception raised by reflection or invocation is reported as METHOD_CALL_ERROR;
            // returning true keeps the caller from also replying notImplemented.
            callback.error("METHOD_CALL_ERROR", "调用方法 $methodName 时发生错误: ${e.message}", null)
            true
        }
    }


    private fun findMethod(methodName: String): Method?  {
        try {
            // Looks only at methods declared on the runtime class itself, not inherited ones, with
            // exactly an Any (Object) parameter followed by a Result; isAccessible lets private
            // handlers be called.
            val method = this::class.java.getDeclaredMethod(methodName, Any::class.java, MethodChannel.Result::class.java)
            method.isAccessible = true
            return method
        } catch (e: NoSuchMethodException) {
            return null

        }
    }

    private fun setupMethodChannel() {
        messenger?.let { messengerValue ->
            val channelName = "${viewType}_$viewId"
            methodChannel = MethodChannel(messengerValue, channelName)
            methodChannel?.setMethodCallHandler { call, result ->

                handleMethodCall(call, result)
            }
        }
    }
    override fun dispose(){
        if (isDisposed) return // 防止重复释放
        isDisposed = true
        // The handler is removed before onDispose runs, so incoming calls cannot reach a view that
        // is being torn down.
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        onDispose()

    }
    override fun getView(): View? = _view

    protected abstract fun createView():View

    override fun handleMethodCall(call: MethodCall, result: MethodChannel.Result){
        // Each of the four lifecycle names runs its hook and replies success(null); any other name
        // is looked up by reflection and answered with notImplemented if no method matches.
        when (call.method) {
            "viewDidAppear" -> {
                viewDidAppear()
                result.success(null)
            }
            "viewWillAppear" -> {
                viewWillAppear()
                result.success(null)
            }
            "viewWillDisappear" -> {
                viewWillDisappear()
                result.success(null)
            }
            "viewDidDisappear" -> {
                viewDidDisappear()
                result.success(null)
            }
            else -> {
              if(!executePlatformViewMethod(call.method, call.arguments, result)){
                  result.notImplemented()
              }
            }
        }
    }


    protected fun invokeFlutterMethod(
        method: String,
        arguments: Any? = null,
        callback: ((Any?) -> Unit)? = null
    ) { invokeMethod(method, arguments, callback?.let { CallbackResult(it) }) }

    /**
     * Sends without a reply handler, so any result from Flutter is not observed.
     */
    protected fun invokeFlutterMethod(
        method: String,
        arguments: Any? = null
    ){invokeMethod(method, arguments, null)}

    override fun invokeMethod(method: String, arguments: Any?, callback: MethodChannel.Result?) {
        // After dispose, the caller's result receives DISPOSED and nothing is sent.
        if (isDisposed) {
            callback?.error("DISPOSED", "PlatformView 已被释放，无法调用方法: $method", null)
            return
        }
        methodChannel?.invokeMethod(method, arguments, callback)
    }
    /**
     * Hook for subclass cleanup, called once after the channel has been detached.
     */
    protected open fun onDispose(){

    }
}
