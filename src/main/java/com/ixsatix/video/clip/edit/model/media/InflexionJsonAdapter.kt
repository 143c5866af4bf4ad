/*
 * Converts Inflexion to and from a JSON object holding one int, type. Unknown keys are skipped
 * with their values. An explicit null type or a missing type throws, and toJson always writes the
 * field.
 */
package com.ixsatix.video.clip.edit.model.media

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InflexionJsonAdapter(moshi: Moshi) : JsonAdapter<Inflexion>() {

    private val options = JsonReader.Options.of("type")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(), "type"
    )

    override fun toString() = "GeneratedJsonAdapter(${Inflexion::class.java.simpleName})"

    override fun fromJson(reader: JsonReader): Inflexion {
        // Kept nullable so that a missing key can be told apart from a real 0 after the loop.
        var type: Int? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName(); reader.skipValue()
                }
                0 -> {
                    // Rejects an explicit JSON null before assigning, because Inflexion needs a
                    // non-null Int.
                    val type_ = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                    type = type_
                }
            }
        }
        reader.endObject()

        // Reaching here without a type key throws a missing-property error naming the reader's
        // path.
        return Inflexion(
            type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Inflexion?) {
        // A null value throws, so callers that need nullable output wrap the adapter with
        // nullSafe().
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
