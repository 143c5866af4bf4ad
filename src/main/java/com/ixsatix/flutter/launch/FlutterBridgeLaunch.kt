/*
 * Registers the native handler for Flutter method calls as an init component with timing
 * "beforeAppCreate" and priority 1000. Each call is first checked for network requests whose path
 * contains "bindings", and those are logged. The call is then dispatched by method name, with its
 * map arguments, to BridgeDispatcher, whose reply map is sent back as a JSON string. Calls that
 * BridgeDispatcher does not claim go to FallbackBridge.
 */
package com.ixsatix.flutter.launch

import android.app.Application
import androidx.annotation.Keep
import com.ixsatix.analytics.android.sdk.analyticsa.FlutterPluginsWindLogUtils
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtils
import com.ixsatix.gnb.models.GNBRequestConfigModel
import com.ixsatix.init.annotation.InitComponent
import com.ixsatix.init.engine.IComponentInit
import com.ixsatix.shadowinterface.manager.ShadowManager
import app.bridge2.BridgeDispatcher
import fallback.FallbackBridge
import flutter.bridge.FlutterBridge
import flutter.bridge.NativeCallHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import reply.replyError

@Keep
@InitComponent(initTiming = "beforeAppCreate", priority = 1000)
class FlutterBridgeLaunch : IComponentInit {

    override fun init(application: Application) {
        FlutterBridge.getInstance().initialize(application, object : NativeCallHandler {
            // Exceptions are not rethrown into the channel. They are printed, posted to the crash
            // report bridge and sent back as the call's error.
            override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
                // Exceptions are printed, reported to the crash bridge and answered as the call's
                // error, and never rethrown into the channel.
                try {
                    // TODO temp code
                    tempReportRequestBinding(call)
                    val handleName = call.method
                    // Arguments that are not a map become an empty map, so the handler still runs,
                    // just with no params.
                    val params: MutableMap<String, Any?> =
                        call.arguments as? MutableMap<String, Any?> ?: hashMapOf()
                    // dispatch returns false when no handler claims the name. Its callback
                    // receives the handler's return map and answers through result.success.
                    val bridgeHandle = BridgeDispatcher
                        .dispatch(handleName, params) { returnParam ->
                            replyWithJson(result, returnParam)
                        }
                    if (!bridgeHandle) {
                        FallbackBridge.getInstance().handle(call, result)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ShadowManager.getCrashReportBridge().postCatchedException(e)
                    // runCatching keeps a reply that itself throws, for example on an already
                    // answered result, from escaping the handler.
                    runCatching { result.replyError(e) }
                }
            }

            private fun replyWithJson(result: MethodChannel.Result, returnParam: MutableMap<String, Any?>) {
                result.success(JsonUtils.getInstance().toJson(returnParam))
            }
        })
    }

    /**
     * Logs the source of requests whose path contains "bindings". Any exception here is printed
     * and swallowed, so the real dispatch still runs.
     */
    private fun tempReportRequestBinding(call: MethodCall) {
        try {
            if (call.method == "GNB_network/request") {
                // For "GNB_network/request", the config map is round-tripped through JSON into
                // GNBRequestConfigModel to read its host and path.
                val originMap = call.arguments as? Map<String, Any?> ?: hashMapOf()
                if (originMap.containsKey("config")) {
                    val temp = JsonUtils.getInstance().toJson(originMap["config"])
                    val model = JsonUtils.getInstance().fromJson(temp, GNBRequestConfigModel::class.java)
                    if (model.path.contains("bindings")) {
                        FlutterPluginsWindLogUtils.bindingsRequestSource(
                            "Flutter_GNB",
                            model.host + "/" + model.path
                        )
                    }
                }
            } else if (call.method == "network/request") {
                val host = call.argument<String>("host")
                // When a headers argument is present, the url argument is used as the path;
                // otherwise the path argument is used. For example, host "h" with path
                // "v1/bindings" logs "h/v1/bindings".
                val path = if (call.argument<Map<*, *>?>("headers") != null) {
                    call.argument<String>("url")
                } else {
                    call.argument<String>("path")
                }
                if (path?.contains("bindings") == true) {
                    FlutterPluginsWindLogUtils.bindingsRequestSource(
                        "Flutter_Plugin",
                        host + "/" + path
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
