/*
 * Receives Flutter log, analytics and crash calls. flutter_log writes to AppLogger and the wind
 * log utility. crash logs the message and rebuilds the Dart stack trace into a Throwable for the
 * crash-report bridge. log builds a GdLogDataWrapper record, umeng forwards to the container
 * bridge, and wind tracks an event through SensorsDataAPI with some properties added. Every
 * handler replies success(null).
 */
package com.ixsatix.flutter.plugin

import android.app.Activity
import android.text.TextUtils
import androidx.annotation.Keep
import com.ixsatix.analytics.android.sdk.SensorsDataAPI
import com.ixsatix.analytics.android.sdk.analyticsa.FlutterPluginsWindLogUtils
import com.ixsatix.analytics.android.sdk.analyticsa.GdLogDataWrapper
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.flutter.container.GDFlutterActivity
import com.ixsatix.shadowinterface.manager.ShadowManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import app.common.log.AppLogger
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import java.util.regex.Pattern

@Keep
@FlutterPlugin("report")
class ReportPlugin {

    /**
     * Carries the Flutter error message; reportError gives it Dart frames as its stack trace.
     */
    class FlutterException(message: String?) : RuntimeException(message)

    companion object {
        private const val TAG: String = "ReportPlugin"
        private const val METHOD_WIND = "wind"
        private const val METHOD_UMENG = "umeng"
        private const val METHOD_LOG = "log"
        private const val METHOD_CRASH = "crash"
        private const val METHOD_FLUTTER_LOG = "flutter_log"
    }


    @FlutterCall(METHOD_FLUTTER_LOG)
    fun flutterLog(call: MethodCall, result: MethodChannel.Result) {
        // A missing level counts as 0 (warn). Level 1 logs module and message as errors, and any
        // other level writes nothing to AppLogger.
        val logLevel = call.argument<Int>("level") ?: 0
        val type = call.argument<String>("type")
        val module = call.argument<String>("module")
        val message = call.argument<String>("message")
        if (logLevel == 0) {
            AppLogger.warn(TAG, message)
        } else if (logLevel == 1) {
            AppLogger.error(TAG, module)
            AppLogger.error(TAG, message)
        }
        // The wind log is written only when type, module and message are all present; the reply is
        // the same either way.
        if (type != null && module != null && message != null) {
            FlutterPluginsWindLogUtils.flutterLog(type, module, message)
            result.success(null)
        } else {
            result.success(null)
        }
    }

    @FlutterCall(METHOD_CRASH)
    fun reportCrash(call: MethodCall, result: MethodChannel.Result) {
        val stackTrace = call.argument<String>("stackTrace")
        val msg = call.argument<String>("message")
        AppLogger.error(TAG, "crash begin----------------------------")
        AppLogger.error(TAG, msg)
        AppLogger.error(TAG, "----------------------------")
        AppLogger.error(TAG, stackTrace)
        AppLogger.error(TAG, "crash end----------------------------")
        // An empty stack trace is logged but not sent to crash reporting.
        if (TextUtils.isEmpty(stackTrace)) {
            result.success(null)
            return
        }
        reportError(msg, stackTrace)
        result.success(null)
    }

    @FlutterCall(METHOD_LOG)
    fun reportLog(call: MethodCall, result: MethodChannel.Result) {
        val backStore = call.argument<String>("back_store")
        val module = call.argument<String>("module")
        val logType = call.argument<String>("log_type")
        var levelType = call.argument<String>("level_type")
        if (levelType != null) {
            // Upper-casing with Locale.ROOT makes "warn" match "WARN" whatever the device locale
            // is.
            levelType = levelType.uppercase(Locale.ROOT)
        }
        // Anything else, including null or "verbose", is recorded as INFO.
        levelType = when (levelType) {
            "WARN" -> "WARN"
            "ERROR" -> "ERROR"
            "DEBUG" -> "DEBUG"
            else -> "INFO"
        }
        // "-" is used only when the key is absent; a key present with a null value gives null.
        val message = if (call.hasArgument("message")) call.argument<String>("message") else "-"
        val attributes = call.argument<Map<String, Any?>>("attributes")
        GdLogDataWrapper.newWrapper()
            .setBackStore(backStore)
            .module(module)
            .logType(logType)
            .message(message)
            .level(levelType)
            .attributes(attributes)
            .onTrackLog()
        result.success(null)
    }

    @FlutterCall(METHOD_UMENG)
    fun reportUmeng(call: MethodCall, result: MethodChannel.Result) {
        val event: String? = call.argument("event")
        val properties: Map<String, Any?>? = call.argument("properties")
        ShadowManager.getContainerBridge().reportUmeng(event, properties)
        result.success(null)
    }

    @FlutterCall(METHOD_WIND)
    fun reportWind(call: MethodCall, result: MethodChannel.Result) {
        val event: String? = call.argument("event")
        var eventId: Int? = call.argument("eventId")
        // Missing properties become an empty map, so the JSONObject below always exists.
        val properties: Map<String, Any> = call.argument("properties") ?: emptyMap()
        val propertiesObject = JSONObject(properties)
        try {
            // An eventId of 0 is replaced by the properties' eventId. For example, 0 with
            // {"eventId":12} gives 12; optInt yields 0 when the key is missing or not numeric.
            if (eventId != null && eventId == 0) {
                eventId = propertiesObject.optInt("eventId")
            }
            if (propertiesObject.has("query")) {
                // query is copied to uri_query, and the original key is kept.
                propertiesObject.put("uri_query", propertiesObject["query"])
            }
            // An existing page property is never overwritten; otherwise the URL of a top
            // GDFlutterActivity is added.
            if (!propertiesObject.has("page")) {
                val activity: Activity? = GDFlutterActivity.getTopActivity()
                if (activity is GDFlutterActivity) {
                    propertiesObject.put("page", activity.getUrl())
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        SensorsDataAPI.sharedInstance().track(event, eventId.toString(), propertiesObject)
        result.success(null)
    }

    /**
     * Turns a Dart stack trace into [StackTraceElement]s ("#" separates frames,
     * " (" separates the method from the "file.dart:line:column)" part).
     */
    private fun reportError(msg: String?, stackTrace: String?) {
        // Frames start with "#", so the first split piece is usually empty and is skipped below.
        // For example, "#0 main (package:a/main.dart:10:5)" becomes the piece "0 main
        // (package:a/main.dart:10:5)".
        val lines: Array<String> = stackTrace?.split(Regex("#"))?.toTypedArray() ?: emptyArray()
        val traceElement = mutableListOf<StackTraceElement>()
        for (line in lines) {
            if (TextUtils.isEmpty(line)) {
                continue
            }
            val splits: Array<String> = line.split(Regex(" \\(")).toTypedArray()
            var fileName: String? = null
            var methodName: String? = null
            var lineNumber = -1
            if (splits.isNotEmpty()) {
                // The method name keeps the frame index, for example "0 main".
                methodName = splits[0]
                if (splits.size < 2) {
                    // A piece with no " (" stops the loop, so it and any later frames are not
                    // added.
                    break
                }
                // For the example, dropping ")" and splitting on ".dart:" gives ["package:a/main",
                // "10:5"].
                val fileSplits: Array<String> = splits[1].replace(")", "").split(Regex("\\.dart:")).toTypedArray()
                if (fileSplits.isNotEmpty()) {
                    if (fileSplits.size == 1) {
                        // Without ".dart:", the whole remainder becomes the file name and the line
                        // stays -1.
                        fileName = fileSplits[0]
                    } else {
                        fileName = fileSplits[0] + ".dart"
                        val m = Pattern.compile("[1-9]\\d*").matcher(fileSplits[1])
                        if (m.find()) {
                            lineNumber = m.group().toInt()
                        }
                    }
                }
            }
            traceElement.add(StackTraceElement("Dart", methodName, fileName, lineNumber))
        }
        val exception: Throwable = FlutterException(msg)
        // If no frame was parsed, the exception keeps the JVM stack trace captured when it was
        // created.
        if (traceElement.size > 0) {
            exception.stackTrace = traceElement.toTypedArray()
        }
        ShadowManager.getCrashReportBridge().postCatchedException(exception)
    }

}
