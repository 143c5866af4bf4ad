package com.ixsatix.analytics.android.sdk.analyticsa

import com.ixsatix.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * The states of a GdDataWrapper chain: Flow collects the properties of a named event, Result sends
 * it.
 */
class StackStates private constructor() {

    class Flow internal constructor(private val eventName: String, private val eventId: Int) {
        private val properties = JSONObject()

        fun fill(key: String, value: Any?): Flow = apply { properties.put(key, value) }

        fun fill(map: Map<*, *>): Flow = apply {
            for ((key, value) in map) {
                properties.put(key.toString(), value)
            }
        }

        fun result(): Result = Result(eventName, eventId, properties)
    }

    class Result internal constructor(
        private val eventName: String,
        private val eventId: Int,
        private val properties: JSONObject
    ) {
        fun track() {
            SensorsDataAPI.sharedInstance().track(eventName, eventId.toString(), properties)
        }
    }
}
