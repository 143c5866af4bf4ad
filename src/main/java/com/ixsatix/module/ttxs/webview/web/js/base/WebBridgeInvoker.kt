/*
 * Dispatches a JavaScript bridge call, named "method" or "module/method", to a plugin method found
 * through reflection. A descriptor class for the method names its module and implementation class.
 * The implementation class is instantiated once per name, then called with the data as a JSON
 * string plus the callback.
 */
package com.ixsatix.module.ttxs.webview.web.js.base

import com.ixsatix.module.ttxs.webview.web.js.BridgeArgs
import app.common.log.AppLogger as Logger

/**
 * JS plugin Invoker
 */
object WebBridgeInvoker {

    /**
     * Keyed by the full name, so "getAppVersion" and "application/getAppVersion" get separate
     * instances.
     */
    private val jsBridgeCache: HashMap<String, Any> by lazy { HashMap<String, Any>() }

    /**
     * 核心代码实现
     */
    fun invokeBridge(bridgeName: String, data: Any?, callback: (Any) -> Unit): Boolean {
        var bridge = jsBridgeCache[bridgeName]
        try {
            // 是否有指定模块
            val hasModule = bridgeName.contains("/")
            val desArr = bridgeName.split("/")
            val methodName = if (hasModule) desArr[1] else desArr[0]
            // Example: "application/getAppVersion" loads com.ixsatix.web.bridge.Web$getAppVersion
            // and fails unless its static moduleName equals "application".
            if (bridge == null) { // 每次js调用都到这里来,所以要做缓存处理
                var bridgePlugin = Class.forName("com.ixsatix.web.bridge.Web\$$methodName")
                if (hasModule) {
                    val moduleName = bridgePlugin.getDeclaredField("moduleName").get(null)
                    if (desArr[0] != moduleName) {
                        Logger.log("WebBridgeInvoker",
                                "js bridge $bridgeName is not implemented")
                        return false
                    }
                }
                val implClassName = bridgePlugin.getDeclaredField("implClassName").get(null)
                if (implClassName is String) {
                    bridgePlugin = Class.forName(implClassName)
                    bridge = bridgePlugin.newInstance()
                    // 缓存插件
                    jsBridgeCache[bridgeName] = bridge
                }
            }
            if (bridge != null) {
                val method = (bridge)::class.java.getDeclaredMethod(methodName, String::class.java, Function1::class.java)
                val arg = BridgeArgs.toJsonString(data)
                method.invoke(bridge, arg, callback)
                return true
            }

        } catch (e: Exception) {
            // Missing classes, fields or methods are logged as not implemented. An exception
            // thrown inside the plugin is unwrapped and logged as a failure. In both cases the
            // call returns false.
            if (e is ReflectiveOperationException && e !is java.lang.reflect.InvocationTargetException) {
                Logger.log("WebBridgeInvoker", "js bridge $bridgeName is not implemented: $e")
            } else {
                val cause = (e as? java.lang.reflect.InvocationTargetException)?.targetException ?: e
                Logger.log("WebBridgeInvoker", "js bridge $bridgeName failed: $cause")
            }
        }
        return false
    }
}
