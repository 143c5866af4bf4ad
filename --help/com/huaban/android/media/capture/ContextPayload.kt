package com.huaban.android.media.capture

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Stores the capture context as JSON tagged with schemaVersion 1.
 */
internal class ContextPayload(
    val descriptorPayload: String,
    val userAgent: String,
    val referer: String,
) {
    fun toJson(): String = JsonObject().apply {
        addProperty("schemaVersion", 1)
        addProperty("descriptor", descriptorPayload)
        addProperty("userAgent", userAgent)
        addProperty("referer", referer)
    }.toString()

    /**
     * Only the schema version is printed, never the field values.
     */
    override fun toString(): String =
        "WebMediaCapturePersistedContextPayload(schemaVersion=1)"

    companion object {
        fun parse(json: String): ContextPayload {
            val root = JsonParser.parseString(json).asJsonObject
            // A missing schemaVersion yields null here, and any version other than 1 is rejected.
            require(root.get("schemaVersion")?.asInt == 1) {
                "Unsupported persisted context payload"
            }
            // A missing or non-string field makes Gson throw.
            return ContextPayload(
                descriptorPayload = root["descriptor"].asString,
                userAgent = root["userAgent"].asString,
                referer = root["referer"].asString,
            )
        }
    }
}
