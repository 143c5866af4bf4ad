/*
 * Forwards reporting requests (wind tracking, SLS and ELK records, and reading or updating shared
 * info) to the current ReportObserver, then passes the observer's callbacks back to the caller.
 * Typed methods hand their arguments and callback straight through. The ...WithMap variants
 * instead pull fields out of a loosely typed map, rebuild nested maps through a JSON round trip,
 * and wrap the observer's error in a result map via ResultUtils. The observer must be set before
 * any call, or nothing is forwarded.
 */
package com.ixsatix.gnb.services

import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.gnb.b.CallbackError
import com.ixsatix.gnb.c.ResultUtils
import java.util.HashMap

class GNBReportServiceImpl : GNBReportService {

    /**
     * While this is null, each method returns without invoking its callback, so a caller waiting
     * on a result never gets one.
     */
    override var observer: ReportObserver? = null

    override fun windTrack(eventId: Number?, event: String, detailInfo: Map<String, Any?>?, callback: (error: CallbackError?) -> Unit) {
        observer?.reportProviderDidWindTrack(eventId, event, detailInfo, callback)
    }

    override fun recordSLS(eventName: String, detailInfo: Map<String, Any?>?, callback: (error: CallbackError?) -> Unit) {
        observer?.reportProviderDidRecordSLS(eventName, detailInfo, callback)
    }

    override fun recordELK(type: String, level: String, module: String, detailInfo: Map<String, Any?>?, callback: (error: CallbackError?) -> Unit) {
        observer?.reportProviderDidRecordELK(type, level, module, detailInfo, callback)
    }

    override fun updateWindSharedInfo(info: Map<String, Any?>, callback: (error: CallbackError?) -> Unit) {
        observer?.reportProviderDidUpdateWindSharedInfo(info, callback)
    }

    override fun getWindSharedInfo(callback: (info: Map<String, Any?>, error: CallbackError?) -> Unit) {
        observer?.reportProviderDidGetWindSharedInfo(callback)
    }

    override fun windTrackWithMap(map: Map<String, Any?>, callback: (result: Map<String, Any?>) -> Unit) {
        // eventId may be missing or null, but the String cast throws if "event" is missing or is
        // not a String.
        val eventId = map["eventId"] as Number?
        val event = map["event"] as String
        // Serializing detailInfo to JSON and parsing it with gsonToMapsFixNum turns whatever
        // object the caller stored there into a Map.
        val detailInfo = JsonHelper.get().gsonToMapsFixNum(JsonHelper.get().toJsonString(map["detailInfo"]))
        // Write calls return an empty data map, carrying only the observer's error through
        // ResultUtils.resultWithData.
        observer?.reportProviderDidWindTrack(eventId, event, detailInfo) { error ->
            callback.invoke(ResultUtils.resultWithData(HashMap<String, Any?>(), error))
        }
    }

    override fun recordSLSWithMap(map: Map<String, Any?>, callback: (result: Map<String, Any?>) -> Unit) {
        val eventName = map["eventName"] as String
        val detailInfo = JsonHelper.get().gsonToMapsFixNum(JsonHelper.get().toJsonString(map["detailInfo"]))
        observer?.reportProviderDidRecordSLS(eventName, detailInfo) { error ->
            callback.invoke(ResultUtils.resultWithData(HashMap<String, Any?>(), error))
        }
    }

    override fun recordELKWithMap(map: Map<String, Any?>, callback: (result: Map<String, Any?>) -> Unit) {
        // Each of these three casts throws if its key is absent or its value is not a String.
        val type = map["type"] as String
        val level = map["level"] as String
        val module = map["module"] as String
        val detailInfo = JsonHelper.get().gsonToMapsFixNum(JsonHelper.get().toJsonString(map["detailInfo"]))
        observer?.reportProviderDidRecordELK(type, level, module, detailInfo) { error ->
            callback.invoke(ResultUtils.resultWithData(HashMap<String, Any?>(), error))
        }
    }

    override fun updateWindSharedInfoWithMap(map: Map<String, Any?>, callback: (result: Map<String, Any?>) -> Unit) {
        // This method reads the key "info", not "detailInfo" as the other write methods do.
        val info = JsonHelper.get().gsonToMapsFixNum(JsonHelper.get().toJsonString(map["info"]))
        observer?.reportProviderDidUpdateWindSharedInfo(info) { error ->
            callback.invoke(ResultUtils.resultWithData(HashMap<String, Any?>(), error))
        }
    }

    override fun getWindSharedInfoWithMap(map: Map<String, Any?>, callback: (result: Map<String, Any?>) -> Unit) {
        observer?.reportProviderDidGetWindSharedInfo { info, error ->
            callback.invoke(ResultUtils.resultWithData(HashMap<String, Any?>().apply {
                // The observer's info is returned under the "info" key of the result data.
                put("info", info)
            }, error))
        }
    }

}
