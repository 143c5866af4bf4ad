/*
 * Converts Stroke to and from a JSON object with source and materialId keys. Unknown keys are
 * skipped, and a null value for either key or a missing source throws. If materialId was read,
 * Stroke is built directly; otherwise Kotlin's default-argument constructor supplies materialId's
 * default.
 */
package com.ixsatix.video.clip.edit.model.media

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StrokeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Stroke>() {
    private val options: JsonReader.Options = JsonReader.Options.of("source", "materialId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "source")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "materialId")

    @Volatile
    private var constructorRef: Constructor<Stroke>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Stroke").append(')')
    }

    override fun fromJson(reader: JsonReader): Stroke {
        var source: String? = null
        // It starts at 0L only so that it is non-null; when the key is absent, this value is still
        // passed along, but the mask makes the constructor ignore it.
        var materialId: Long? = 0L
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
                        "source", reader)
                1 -> {
                    materialId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("materialId",
                            "materialId", reader)
                    // Clearing bit 1 marks materialId as supplied; mask0 then equals 0xfffffffd,
                    // so the direct constructor path is taken.
                    mask0 = mask0 and 0x00000002.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffd.toInt()) {
            Stroke(
                source = source ?: throw Util.missingProperty("source", "source", reader),
                materialId = materialId!!
            )
        } else {
            // It is cached in the @Volatile field after the first reflective lookup, so later
            // calls skip getDeclaredConstructor.
            val localConstructor: Constructor<Stroke>? = this.constructorRef
                ?: Stroke::class.java.getDeclaredConstructor(String::class.java,
                Long::class.javaPrimitiveType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // With mask -1, the constructor substitutes materialId's default, and null fills the
            // marker parameter.
            localConstructor!!.newInstance(
                source ?: throw Util.missingProperty("source", "source", reader),
                materialId,
                mask0,
                null
            )
        }
    }

    /**
     * It throws on a null value; wrapping this adapter with nullSafe() writes JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value_: Stroke?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.name("materialId")
        longAdapter.toJson(writer, value_.materialId)
        writer.endObject()
    }
}
