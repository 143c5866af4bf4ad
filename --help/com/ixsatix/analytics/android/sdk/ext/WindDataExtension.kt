package com.ixsatix.analytics.android.sdk.ext

import org.json.JSONObject

/**
 * A step that IxsatixDataLoader runs on each wind event before keeping it; addContent puts a value
 * into the event's attributes.
 */
abstract class WindDataExtension {

    private var current: JSONObject? = null

    abstract fun processAttributes(data: JSONObject)

    fun addContent(key: String, value: Any) {
        val data = current ?: return
        val attributes = data.optJSONObject("attributes") ?: JSONObject().also { data.put("attributes", it) }
        attributes.put(key, value)
    }

    @Synchronized
    internal fun process(data: JSONObject) {
        current = data
        try {
            processAttributes(data)
        } finally {
            current = null
        }
    }
}
