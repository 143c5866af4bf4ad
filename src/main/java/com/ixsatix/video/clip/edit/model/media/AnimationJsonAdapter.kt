/*
 * Converts Animation to and from a JSON object with a single "type" field, and hands the integer
 * itself to an Int adapter taken from the Moshi instance. Reading walks the object's names, keeps
 * the last "type" value seen and skips every other name. Writing emits exactly that one field.
 */
package com.ixsatix.video.clip.edit.model.media

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AnimationJsonAdapter(moshi: Moshi) : JsonAdapter<Animation>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

    override fun toString(): String {
        return buildString(31) {
            append("GeneratedJsonAdapter(").append("Animation").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Animation {
        var type: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "type" and -1 for any name not in options; an unknown name
            // is skipped together with its value so the reader stays in step.
            when (reader.selectName(options)) {
                // A JSON null for type throws here instead of leaving the field unset.
                0 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type",
                    "type",
                    reader
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing type key throws, since Animation has no default; for example {} fails while
        // {"type":2,"x":1} gives Animation(2).
        return Animation(
            type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Animation?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
