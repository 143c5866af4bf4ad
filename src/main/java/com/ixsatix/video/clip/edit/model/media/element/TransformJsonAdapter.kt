/*
 * Reads and writes a Transform as a flat JSON object with nine named float fields, going through
 * the public properties rather than the backing array. fromJson collects each field in a nullable
 * local, then applies them onto a new identity Transform, so absent keys keep their defaults of 0
 * or 1. toJson always writes all nine keys in the same fixed order.
 */
package com.ixsatix.video.clip.edit.model.media.element

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TransformJsonAdapter(moshi: Moshi) : JsonAdapter<Transform>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must follow this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rotateX", "rotateY", "rotateZ",
        "scaleX", "scaleY", "scaleZ", "translationX", "translationY", "translationZ")
    /**
     * A single float adapter is shared by all nine fields for both reading and writing.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, kotlin.collections.emptySet(), "rotateX")
    override fun toString(): String = "GeneratedJsonAdapter(" + "Transform" + ')'
    /**
     * Keys may come in any order, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): Transform {
        reader.beginObject()
        var rotateX: Float? = null
        var rotateY: Float? = null
        var rotateZ: Float? = null
        var scaleX: Float? = null
        var scaleY: Float? = null
        var scaleZ: Float? = null
        var translationX: Float? = null
        var translationY: Float? = null
        var translationZ: Float? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a null value fails with the exception built by
                // Util.unexpectedNull, instead of falling back to the default.
                0 -> rotateX = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rotateX", "rotateX", reader)
                1 -> rotateY = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rotateY", "rotateY", reader)
                2 -> rotateZ = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rotateZ", "rotateZ", reader)
                3 -> scaleX = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scaleX", "scaleX", reader)
                4 -> scaleY = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scaleY", "scaleY", reader)
                5 -> scaleZ = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scaleZ", "scaleZ", reader)
                6 -> translationX = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("translationX", "translationX", reader)
                7 -> translationY = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("translationY", "translationY", reader)
                8 -> translationZ = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("translationZ", "translationZ", reader)
                -1 -> {
                    // Unknown names come back as -1 and are skipped together with their values, so
                    // extra keys in stored JSON do not break reading.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from a new Transform supplies the defaults, and each elvis keeps the default
        // only for a key that never appeared.
        val result = Transform()
        result.rotateX = rotateX ?: result.rotateX
        result.rotateY = rotateY ?: result.rotateY
        result.rotateZ = rotateZ ?: result.rotateZ
        result.scaleX = scaleX ?: result.scaleX
        result.scaleY = scaleY ?: result.scaleY
        result.scaleZ = scaleZ ?: result.scaleZ
        result.translationX = translationX ?: result.translationX
        result.translationY = translationY ?: result.translationY
        result.translationZ = translationZ ?: result.translationZ
        return result
    }

    /**
     * A null Transform is rejected; callers that need nulls must wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: Transform?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rotateX")
        floatAdapter.toJson(writer, value_.rotateX)
        writer.name("rotateY")
        floatAdapter.toJson(writer, value_.rotateY)
        writer.name("rotateZ")
        floatAdapter.toJson(writer, value_.rotateZ)
        writer.name("scaleX")
        floatAdapter.toJson(writer, value_.scaleX)
        writer.name("scaleY")
        floatAdapter.toJson(writer, value_.scaleY)
        writer.name("scaleZ")
        floatAdapter.toJson(writer, value_.scaleZ)
        writer.name("translationX")
        floatAdapter.toJson(writer, value_.translationX)
        writer.name("translationY")
        floatAdapter.toJson(writer, value_.translationY)
        writer.name("translationZ")
        floatAdapter.toJson(writer, value_.translationZ)
        writer.endObject()
    }
}
