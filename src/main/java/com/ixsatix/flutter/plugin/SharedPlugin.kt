/*
 * Exposes the AnalyticsParams singleton to Flutter on the "shared" channel. The "all" call copies
 * its params and the material and content id lists into one map. The "update" call writes a map of
 * values back into the same singleton, so later "all" calls see them.
 */
package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import usage.AnalyticsParams

/**
 * 获取和更新属性参数插件
 *
 */
@Keep
@FlutterPlugin("shared")
class SharedPlugin {

    companion object {
        private const val METHOD_GET_ALL_SHARED_PARAMS = "all"
        private const val METHOD_UPDATE_SHARED_PARAMS = "update"
    }

    @FlutterCall(METHOD_GET_ALL_SHARED_PARAMS)
    fun getSharedParams(call: MethodCall, result: MethodChannel.Result) {
        val map: MutableMap<String, Any?> = HashMap()
        val trackMap = AnalyticsParams.getInstance().params
        map.putAll(trackMap as Map<String, Any?>)
        // The id lists are put after putAll, so they replace any entries of the same name that
        // came from params.
        map["material_ids"] = AnalyticsParams.getInstance().materialIds
        map["content_ids"] = AnalyticsParams.getInstance().contentIds
        result.success(map)
    }

    @FlutterCall(METHOD_UPDATE_SHARED_PARAMS)
    fun getWindShareInfo(call: MethodCall, result: MethodChannel.Result) {
        val params: Map<*, *>? = call.arguments as? Map<*, *>
        try {
            if (params != null) {
                for (key in params.keys) {
                    val value = params[key]
                    // material_ids and content_ids sent as lists replace the stored lists, with
                    // each element turned to text; any other key is stored as text, and null
                    // values are skipped.
                    if (key == "material_ids" && value is List<*>) {
                        AnalyticsParams.getInstance()
                            .setMaterialIds(ArrayList(value?.map { it.toString() } ?: emptyList()))
                        continue
                    }
                    if (key == "content_ids" && value is List<*>) {
                        AnalyticsParams.getInstance()
                            .setContentIds(ArrayList(value?.map { it.toString() } ?: emptyList()))
                        continue
                    }
                    if (value is String) {
                        AnalyticsParams.getInstance().putParam(key as String, value)
                    } else if (value != null) {
                        AnalyticsParams.getInstance().putParam(key as String, value.toString())
                    }
                }
            }
            result.success(true)
        } catch (e: Exception) {
            e.printStackTrace()
            result.success(false)
        }
    }
}
