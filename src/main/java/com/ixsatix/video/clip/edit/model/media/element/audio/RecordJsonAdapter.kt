/*
 * Converts Record objects to and from JSON objects with Moshi, using twenty fixed key names. The
 * constructor gets one Moshi adapter per value type, and both directions share them. fromJson
 * collects each recognised key into a local slot, then copies those slots onto a new Record.
 * toJson writes every field back in the same fixed order. Keys missing from the input leave
 * Record's own initial values in place, and unknown keys are skipped.
 */
package com.ixsatix.video.clip.edit.model.media.element.audio

import com.ixsatix.video.clip.edit.model.media.Inflexion
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

internal class RecordJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Record>() {
    /**
     * The position of each name here is the number selectName returns, so the branches in fromJson
     * depend on this order. For example, "row" sits at index 13, and branch 13 reads it with
     * intAdapter. Inserting or reordering a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("inflexion", "isMute",
        "source", "volume", "category", "dragable", "duration", "editable", "frozen", "lock",
        "padding", "resize", "rotatable", "row", "selfDuration", "selfStart", "start", "title",
        "uuid", "watermarkEnable")

    private val nullableInflexionAdapter: JsonAdapter<Inflexion?> =
        moshi.adapter(Inflexion::class.java, emptySet(), "inflexion")

    /**
     * One instance serves all seven Boolean fields, not only isMute. The String, Long and Int
     * adapters below are shared across fields in the same way.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isMute")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "source")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "volume")

    /**
     * This comes from the same String type as stringAdapter but is typed nullable, so category and
     * title can carry JSON null without the rejection applied to source and uuid.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "category")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "duration")

    /**
     * Float::class.javaObjectType is used because the list holds boxed elements, and a primitive
     * float type cannot be a type argument.
     */
    private val listOfFloatAdapter: JsonAdapter<List<Float>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType),
            emptySet(), "padding")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "resize")

    /**
     * Reads one JSON object into a Record. Each local stays null until its key is seen. A repeated
     * key overwrites the earlier value, so the last occurrence wins. A JSON null for any
     * non-nullable field stops parsing with an exception that names the field.
     */
    override fun fromJson(reader: JsonReader): Record {
        var inflexion: Inflexion? = null
        var isMute: Boolean? = null
        var source: String? = null
        var volume: Float? = null
        var category: String? = null
        var dragable: Boolean? = null
        var duration: Long? = null
        var editable: Boolean? = null
        var frozen: Boolean? = null
        var lock: Boolean? = null
        var padding: List<Float>? = null
        var resize: Int? = null
        var rotatable: Boolean? = null
        var row: Int? = null
        var selfDuration: Long? = null
        var selfStart: Long? = null
        var start: Long? = null
        var title: String? = null
        var uuid: String? = null
        var watermarkEnable: Boolean? = null
        // Nullable fields are only applied when present in the JSON, even if null
        var inflexionSet = false
        var categorySet = false
        var titleSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    inflexion = nullableInflexionAdapter.fromJson(reader)
                    inflexionSet = true
                }
                // If a null result were allowed here, it would look the same as a missing key and
                // silently keep Record's initial value, so it is rejected instead.
                1 -> isMute = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMute",
                    "isMute", reader)
                2 -> source = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("source", "source", reader)
                3 -> volume = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("volume", "volume", reader)
                4 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    categorySet = true
                }
                5 -> dragable = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dragable", "dragable", reader)
                6 -> duration = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("duration", "duration", reader)
                7 -> editable = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("editable", "editable", reader)
                8 -> frozen = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("frozen", "frozen", reader)
                9 -> lock = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lock", "lock", reader)
                10 -> padding = listOfFloatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("padding", "padding", reader)
                11 -> resize = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("resize", "resize", reader)
                12 -> rotatable = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("rotatable", "rotatable", reader)
                13 -> row = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("row", "row", reader)
                14 -> selfDuration = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("selfDuration", "selfDuration", reader)
                15 -> selfStart = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("selfStart", "selfStart", reader)
                16 -> start = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("start", "start", reader)
                17 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    titleSet = true
                }
                18 -> uuid = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                19 -> watermarkEnable = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("watermarkEnable", "watermarkEnable", reader)
                -1 -> {
                    // selectName returns -1 for a key that is not in options and does not consume
                    // that key. So the name is skipped first and then its value; dropping either
                    // call would leave the reader out of step with the object.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // This must follow the loop so the reader ends up past the closing brace, where any
        // enclosing adapter expects it.
        reader.endObject()
        // Record is built with no arguments, so any field that was not read keeps the value Record
        // starts with. For example, {"row":2} yields a Record with row 2 and every other field as
        // constructed.
        val result = Record()
        // The field is applied only when the key appeared. So {"inflexion":null} clears the field,
        // while leaving the key out keeps Record's initial inflexion.
        if (inflexionSet) {
            result.inflexion = inflexion
        }
        // When the key was absent, the elvis fallback assigns the current value back to the field,
        // leaving it unchanged.
        result.isMute = isMute ?: result.isMute
        result.source = source ?: result.source
        result.volume = volume ?: result.volume
        if (categorySet) {
            result.category = category
        }
        result.dragable = dragable ?: result.dragable
        result.duration = duration ?: result.duration
        result.editable = editable ?: result.editable
        result.frozen = frozen ?: result.frozen
        result.lock = lock ?: result.lock
        result.padding = padding ?: result.padding
        result.resize = resize ?: result.resize
        result.rotatable = rotatable ?: result.rotatable
        result.row = row ?: result.row
        result.selfDuration = selfDuration ?: result.selfDuration
        result.selfStart = selfStart ?: result.selfStart
        result.start = start ?: result.start
        if (titleSet) {
            result.title = title
        }
        result.uuid = uuid ?: result.uuid
        result.watermarkEnable = watermarkEnable ?: result.watermarkEnable
        return result
    }

    /**
     * Writes all twenty keys in the options order every time, whatever was present when the Record
     * was read. Nullable fields go through their nullable adapters, and a null Record itself is
     * refused.
     */
    override fun toJson(writer: JsonWriter, value: Record?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("inflexion")
        // inflexion, category and title may be null here. Whether a null value actually appears in
        // the output is up to the writer's own null handling.
        nullableInflexionAdapter.toJson(writer, value.inflexion)
        writer.name("isMute")
        booleanAdapter.toJson(writer, value.isMute)
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("volume")
        floatAdapter.toJson(writer, value.volume)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value.category)
        writer.name("dragable")
        booleanAdapter.toJson(writer, value.dragable)
        writer.name("duration")
        longAdapter.toJson(writer, value.duration)
        writer.name("editable")
        booleanAdapter.toJson(writer, value.editable)
        writer.name("frozen")
        booleanAdapter.toJson(writer, value.frozen)
        writer.name("lock")
        booleanAdapter.toJson(writer, value.lock)
        writer.name("padding")
        listOfFloatAdapter.toJson(writer, value.padding)
        writer.name("resize")
        intAdapter.toJson(writer, value.resize)
        writer.name("rotatable")
        booleanAdapter.toJson(writer, value.rotatable)
        writer.name("row")
        intAdapter.toJson(writer, value.row)
        writer.name("selfDuration")
        longAdapter.toJson(writer, value.selfDuration)
        writer.name("selfStart")
        longAdapter.toJson(writer, value.selfStart)
        writer.name("start")
        longAdapter.toJson(writer, value.start)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("watermarkEnable")
        booleanAdapter.toJson(writer, value.watermarkEnable)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming Record for debugging output. The 28 only sets the builder's
     * starting capacity.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Record").append(')') }
}
