/*
 * Maps Transition to a JSON object with type and selfDuration keys. Both keys are required:
 * fromJson throws when either is missing or null and skips any other key. It builds Transition
 * directly, since neither field has a default.
 */
package com.ixsatix.video.clip.edit.model.media

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TransitionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Transition>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "selfDuration")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "type")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "selfDuration")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Transition").append(')')
    }

    override fun fromJson(reader: JsonReader): Transition {
        // Both start as null so that an absent key can be told apart from a real value and
        // reported as missing.
        var type: Int? = null
        var selfDuration: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is type and 1 is selfDuration, while -1 means a name outside options; a
            // repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                1 -> selfDuration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selfDuration",
                        "selfDuration", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Transition(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            selfDuration = selfDuration ?: throw Util.missingProperty("selfDuration",
                    "selfDuration", reader)
        )
    }

    /**
     * It throws on null input, so callers needing JSON null wrap the adapter with nullSafe(); it
     * writes type before selfDuration.
     */
    override fun toJson(writer: JsonWriter, value_: Transition?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("selfDuration")
        longAdapter.toJson(writer, value_.selfDuration)
        writer.endObject()
    }
}
