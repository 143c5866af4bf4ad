/*
 * Maps report requests from the bridge layer onto the analytics SDK. Shared wind info is read from
 * and written into the singleton trackMap. ELK and SLS records go through LogTracker with a fixed
 * message of "-", and wind tracking events go through EventTracker. Each method calls its callback
 * exactly once, passing a null error on success; only the event tracking path can report an error.
 */
package com.ixsatix.app.platform.gnb.impl

import com.ixsatix.analytics.android.sdk.track.EventTracker
import com.ixsatix.analytics.android.sdk.track.LogTracker
import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager
import com.ixsatix.gnb.model.CallbackError
import com.ixsatix.gnb.services.ReportObserver
import org.json.JSONArray

class GNBReportServiceObserverImpl:ReportObserver {
    override fun reportProviderDidGetWindSharedInfo(callback: (result: Map<String, Any>?, error: CallbackError?) -> Unit) {

        // Entries are copied into a new HashMap, so keys added to trackMap later do not appear in
        // the map handed to the callback.
        val windInfo = HashMap<String, Any>()
        val map = WindSharedInfoManager.getInstance().trackMap
        for (entry in map.entries) {
            val key = entry.key
            val `val` = entry.value
            windInfo[key] = `val`
        }
        callback(windInfo, null)
    }

    override fun reportProviderDidRecordELK(
        type: String,
        level: String,
        module: String,
        detailInfo: Map<String, Any>?,
        callback: (error: CallbackError?) -> Unit
    ) {
        // ELK records take their module, type and level from the caller, while SLS records below
        // fix the module to GDWebContainer and the level to INFO.
        LogTracker.newWrapper()
            .setBackStore("elk")
            .module(module)
            .logType(type)
            .message("-")
            .level(level)
            .attributes(detailInfo)
            .onTrackLog()
        callback(null)

    }

    override fun reportProviderDidRecordSLS(
        eventName: String,
        detailInfo: Map<String, Any>?,
        callback: (error: CallbackError?) -> Unit
    ) {
        LogTracker.newWrapper()
            .setBackStore("sls")
            .module("GDWebContainer")
            .logType(eventName)
            .message("-")
            .level("INFO")
            .attributes(detailInfo)
            .onTrackLog()
        callback(null)
    }

    override fun reportProviderDidUpdateWindSharedInfo(
        info: Map<String, Any>,
        callback: (error: CallbackError?) -> Unit
    ) {
        val map = WindSharedInfoManager.getInstance().trackMap

        // Each value is stored as its toString() text, so the number 3 becomes "3", and a key that
        // is already present takes the new text.
        for ((k, v) in info) {
            v?.let {
                map[k] = it.toString()
            }
        }
        callback(null)
    }

    override fun reportProviderDidWindTrack(
        eventId: Number?,
        event: String,
        detailInfo: Map<String, Any>?,
        callback: (error: CallbackError?) -> Unit
    ) {
        // The checks run in order. An empty event name, or null or empty detailInfo, fails first,
        // and then a null eventId fails. In either case the callback gets an error and nothing is
        // tracked.
        if (event.isNullOrEmpty() || detailInfo.isNullOrEmpty()) {
            callback(CallbackError("事件名或者上报数据为空"))
            return
        }
        if (eventId ==null) {
            callback(CallbackError("event id 为空"))
            return
        }
        // toInt() truncates, so an eventId of 12.7 becomes 12.
        val id = eventId.toInt()


        val eventWrapper = EventTracker.newWrapper()
            .eventName(event)
            .eventId(id)


        for (key in detailInfo.keys) {
            val value = detailInfo[key]
            // Only ArrayList values are rebuilt as a JSONArray, item by item; other lists, maps
            // and scalar values go to fill unchanged.
            if (value is ArrayList<*>) {
                val array = JSONArray()
                for (item in value) {
                    array.put(item)
                }

                eventWrapper.fill(key, array)
            } else {
                eventWrapper.fill(key, value)
            }
        }

        val eventBuilder = eventWrapper.result()

        // The event is sent only after every key has been filled, and then the callback reports
        // success.
        eventBuilder.track()
        callback(null)
    }

}
