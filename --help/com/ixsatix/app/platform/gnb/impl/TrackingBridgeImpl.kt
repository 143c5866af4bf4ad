package com.ixsatix.app.platform.gnb.impl

import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper
import com.ixsatix.analytics.android.sdk.analyticsa.GdLogDataWrapper
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtils
import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.rustlib.platform.GdWindRequestModel
import com.ixsatix.shadowinterface.manager.ShadowManager
import usage.AnalyticsParams
import app.bridge3.StorageBridge
import app.reply.BridgeReply
import org.json.JSONArray

class TrackingBridgeImpl : StorageBridge {
    override fun setItem(
        event: String,
        eventId: Number,
        attributes: Map<String, Any?>?,
        callback: (BridgeReply?) -> Unit
    ) {
        if (event.isEmpty() || attributes == null || attributes.isEmpty()) {
            callback.invoke(BridgeReply("\u4e8b\u4ef6\u540d\u6216\u8005\u4e0a\u62a5\u6570\u636e\u4e3a\u7a7a"))
            return
        }
        val page = eventId.toInt()
        val appName = ShadowManager.containerBridge.appName
        if (appName == "insMind" || appName == "huaban") {
            commitWindEvent(page, event, attributes, callback)
        } else {
            trackEvent(page, event, attributes, callback)
        }
    }


    override fun setScopedItem(
        type: String,
        level: String,
        module: String,
        attributes: Map<String, Any?>?,
        callback: (BridgeReply?) -> Unit
    ) {
        GdLogDataWrapper.newWrapper()
            .setBackStore("elk")
            .module(module)
            .logType(type)
            .message("-")
            .level(level)
            .attributes(attributes)
            .onTrackLog()
        callback.invoke(null)
    }


    override fun removeItem(eventName: String, info: Map<String, Any?>?, callback: (BridgeReply?) -> Unit) {
        GdLogDataWrapper.newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType(eventName)
            .message("-")
            .level("INFO")
            .attributes(info)
            .onTrackLog()
        callback.invoke(null)
    }

    override fun getItem(info: Map<String, Any?>, callback: (BridgeReply?) -> Unit) {
        val params = AnalyticsParams.getInstance().params
        for ((key, value) in info) {
            if (value == null) {
                continue
            }
            params[key] = value.toString()
        }
        callback.invoke(null)
    }

    override fun setCallback(callback: (Map<String, String>?, BridgeReply?) -> Unit) {
        val newParams = HashMap<String, String>()
        val currentParams = AnalyticsParams.getInstance().params
        for ((key, value) in currentParams) {
            newParams[key.toString()] = value.toString()
        }
        callback.invoke(newParams, null)
    }



    private fun trackEvent(
        eventType: Int,
        eventId: String,
        eventInfo: Map<String, Any?>,
        callback: (BridgeReply?) -> Unit
    ) {
        val wrapper = GdDataWrapper.newWrapper()
            .eventName(eventId)
            .eventId(eventType)
        for (key in eventInfo.keys) {
            val value = eventInfo[key]
            if (value is ArrayList<*>) {
                val array = JSONArray()
                for (item in value) {
                    array.put(item)
                }
                wrapper.fill(key, array)
            } else {
                wrapper.fill(key, value)
            }
        }
        wrapper.result().track()
        callback.invoke(null)
    }

    private fun commitWindEvent(
        eventType: Int,
        eventId: String,
        eventInfo: Map<String, Any?>,
        callback: (BridgeReply?) -> Unit
    ) {
        try {
            val pageName = eventInfo["page_name"] as? String ?: ""
            val duration = eventInfo["page_time"] as? Long ?: 0L
            val eventDataJson = JsonUtils.getInstance().toJsonString(eventInfo)
            val model = GdWindRequestModel(
                eventId,
                eventType,
                pageName,
                duration,
                eventDataJson
            )
            RustLibManager.wind.commit(model)
            callback.invoke(null)
        } catch (e: Exception) {
            callback.invoke(BridgeReply(e.message))
        }

    }
}
