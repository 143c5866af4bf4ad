/*
 * Converts Dub objects to and from JSON objects with Moshi, covering twenty named properties. The
 * constructor asks the given Moshi for one adapter per value type, and fromJson and toJson hand
 * each property's value to those shared adapters. fromJson gathers values into locals while
 * matching names against the fixed options table, then builds a default Dub and overwrites only
 * what it read. toJson writes every property under the same names and in the same order as that
 * table. Between calls the adapter keeps only the table and the adapters.
 */
package com.ixsatix.video.clip.edit.model.media.element.audio

import com.ixsatix.video.clip.edit.model.media.Inflexion
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [Dub].
 */
class DubJsonAdapter(moshi: Moshi) : JsonAdapter<Dub>() {
    /**
     * Reads and writes the optional inflexion; fromJson keeps whatever it returns, null included.
     */
    private val inflexionAdapter: JsonAdapter<Inflexion?>

    /**
     * One shared adapter for all seven boolean properties: isMute, dragable, editable, frozen,
     * lock, rotatable and watermarkEnable.
     */
    private val booleanAdapter: JsonAdapter<Boolean>

    /**
     * Used for category and title, whose nulls are stored. It is requested for the same String
     * type as stringAdapter, so only fromJson's null checks tell the two apart.
     */
    private val nullableStringAdapter: JsonAdapter<String?>

    /**
     * A name's position here is the index selectName returns, and fromJson's branches 0 to 19
     * depend on it, so inserting or reordering a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "inflexion",
        "isMute",
        "source",
        "volume",
        "category",
        "dragable",
        "duration",
        "editable",
        "frozen",
        "lock",
        "padding",
        "resize",
        "rotatable",
        "row",
        "selfDuration",
        "selfStart",
        "start",
        "title",
        "uuid",
        "watermarkEnable"
    )

    /**
     * Used for source and uuid; fromJson rejects a null result for either.
     */
    private val stringAdapter: JsonAdapter<String>

    private val floatAdapter: JsonAdapter<Float>

    /**
     * Shared by duration, selfDuration, selfStart and start.
     */
    private val longAdapter: JsonAdapter<Long>

    /**
     * Reads padding as a whole list of floats; a null list is rejected.
     */
    private val listOfFloatAdapter: JsonAdapter<List<Float>>

    /**
     * Shared by resize and row.
     */
    private val intAdapter: JsonAdapter<Int>

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Dub" + ')'
    }

    /**
     * Expects the reader to be at a JSON object. Each property gets a nullable local, so a missing
     * key can be told apart from a read value. For the three nullable properties a separate Set
     * flag does that job, because null is itself a valid value there. Example:
     * {"source":"a.mp3","title":null} yields source a.mp3, title null (replacing Dub's default),
     * and every other property at Dub's default.
     */
    override fun fromJson(reader: JsonReader): Dub {
        reader.beginObject()
        var inflexion: Inflexion? = null
        var inflexionSet = false
        var isMute: Boolean? = null
        var source: String? = null
        var volume: Float? = null
        var category: String? = null
        var categorySet = false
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
        var titleSet = false
        var uuid: String? = null
        var watermarkEnable: Boolean? = null
        // Keys may come in any order; a repeated key's later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // No null check here; the flag records that the key was present, so even a null is
                // applied to the result.
                0 -> {
                    inflexion = inflexionAdapter.fromJson(reader)
                    inflexionSet = true
                    continue
                }
                // For every non-null property, a null result aborts the read with the exception
                // Util.unexpectedNull builds, naming the property and the reader's path. A missing
                // key is not an error.
                1 -> {
                    isMute = booleanAdapter.fromJson(reader)
                    if (isMute == null) {
                        throw Util.unexpectedNull("isMute", "isMute", reader)
                    }
                    continue
                }
                2 -> {
                    source = stringAdapter.fromJson(reader)
                    if (source == null) {
                        throw Util.unexpectedNull("source", "source", reader)
                    }
                    continue
                }
                3 -> {
                    volume = floatAdapter.fromJson(reader)
                    if (volume == null) {
                        throw Util.unexpectedNull("volume", "volume", reader)
                    }
                    continue
                }
                // category, like title at 17, may be null, so it uses a Set flag instead of a null
                // check.
                4 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    categorySet = true
                    continue
                }
                5 -> {
                    dragable = booleanAdapter.fromJson(reader)
                    if (dragable == null) {
                        throw Util.unexpectedNull("dragable", "dragable", reader)
                    }
                    continue
                }
                6 -> {
                    duration = longAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                    continue
                }
                7 -> {
                    editable = booleanAdapter.fromJson(reader)
                    if (editable == null) {
                        throw Util.unexpectedNull("editable", "editable", reader)
                    }
                    continue
                }
                8 -> {
                    frozen = booleanAdapter.fromJson(reader)
                    if (frozen == null) {
                        throw Util.unexpectedNull("frozen", "frozen", reader)
                    }
                    continue
                }
                9 -> {
                    lock = booleanAdapter.fromJson(reader)
                    if (lock == null) {
                        throw Util.unexpectedNull("lock", "lock", reader)
                    }
                    continue
                }
                10 -> {
                    padding = listOfFloatAdapter.fromJson(reader)
                    if (padding == null) {
                        throw Util.unexpectedNull("padding", "padding", reader)
                    }
                    continue
                }
                11 -> {
                    resize = intAdapter.fromJson(reader)
                    if (resize == null) {
                        throw Util.unexpectedNull("resize", "resize", reader)
                    }
                    continue
                }
                12 -> {
                    rotatable = booleanAdapter.fromJson(reader)
                    if (rotatable == null) {
                        throw Util.unexpectedNull("rotatable", "rotatable", reader)
                    }
                    continue
                }
                13 -> {
                    row = intAdapter.fromJson(reader)
                    if (row == null) {
                        throw Util.unexpectedNull("row", "row", reader)
                    }
                    continue
                }
                14 -> {
                    selfDuration = longAdapter.fromJson(reader)
                    if (selfDuration == null) {
                        throw Util.unexpectedNull("selfDuration", "selfDuration", reader)
                    }
                    continue
                }
                15 -> {
                    selfStart = longAdapter.fromJson(reader)
                    if (selfStart == null) {
                        throw Util.unexpectedNull("selfStart", "selfStart", reader)
                    }
                    continue
                }
                16 -> {
                    start = longAdapter.fromJson(reader)
                    if (start == null) {
                        throw Util.unexpectedNull("start", "start", reader)
                    }
                    continue
                }
                17 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    titleSet = true
                    continue
                }
                18 -> {
                    uuid = stringAdapter.fromJson(reader)
                    if (uuid == null) {
                        throw Util.unexpectedNull("uuid", "uuid", reader)
                    }
                    continue
                }
                19 -> {
                    watermarkEnable = booleanAdapter.fromJson(reader)
                    if (watermarkEnable == null) {
                        throw Util.unexpectedNull("watermarkEnable", "watermarkEnable", reader)
                    }
                    continue
                }
            }
        }
        // Consumes the closing brace before the result is built, leaving the reader just past this
        // object.
        reader.endObject()
        // Dub must have a no-argument constructor; its initial property values serve as defaults
        // for every absent key.
        val result = Dub()
        // Nullable properties are assigned only if their key was seen: an explicit null replaces
        // the default, while a missing key keeps it.
        if (inflexionSet) result.inflexion = inflexion
        // A null local can only mean the key was absent, because a null value already threw above,
        // so the elvis keeps Dub's default.
        result.isMute = isMute ?: result.isMute
        result.source = source ?: result.source
        result.volume = volume ?: result.volume
        if (categorySet) result.category = category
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
        if (titleSet) result.title = title
        result.uuid = uuid ?: result.uuid
        result.watermarkEnable = watermarkEnable ?: result.watermarkEnable
        return result
    }

    /**
     * Rejects a null Dub outright; callers needing null support must wrap the adapter with
     * nullSafe(). Every property is written, defaults included, in options order, so fromJson can
     * read the output back.
     */
    override fun toJson(writer: JsonWriter, value: Dub?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("inflexion")
        inflexionAdapter.toJson(writer, value.inflexion)
        writer.name("isMute")
        booleanAdapter.toJson(writer, value.isMute)
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("volume")
        floatAdapter.toJson(writer, value.volume)
        // category and title may be null and are passed to their adapter as null.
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
     * Every adapter field lacks an initializer, so each must be assigned exactly once here. Each
     * call asks Moshi for one adapter per type with no qualifier annotations. The trailing string
     * names only the first property that uses that adapter.
     */
    init {
        val inflexionAdapter = moshi.adapter<Inflexion?>(
            Inflexion::class.java, emptySet(), "inflexion"
        )
        this.inflexionAdapter = inflexionAdapter

        val booleanAdapter = moshi.adapter<Boolean>(
            Boolean::class.java,
            emptySet(), "isMute"
        )
        this.booleanAdapter = booleanAdapter

        // Same request as stringAdapter below; nullability is enforced only by fromJson's checks.
        val nullableStringAdapter = moshi.adapter<String?>(
            String::class.java, emptySet(), "category"
        )
        this.nullableStringAdapter = nullableStringAdapter

        val stringAdapter = moshi.adapter<String>(
            String::class.java, emptySet(), "source"
        )
        this.stringAdapter = stringAdapter

        val floatAdapter = moshi.adapter<Float>(
            Float::class.java, emptySet(), "volume"
        )
        this.floatAdapter = floatAdapter

        val longAdapter = moshi.adapter<Long>(
            Long::class.java, emptySet(), "duration"
        )
        this.longAdapter = longAdapter

        // Float::class.javaObjectType supplies the boxed java.lang.Float, because a List's element
        // type must be an object type; Moshi looks up List<Float> from it.
        val listOfFloatAdapter = moshi.adapter<List<Float>>(
            Types.newParameterizedType(
                List::class.java,
                Float::class.javaObjectType
            ),
            emptySet(), "padding"
        )
        this.listOfFloatAdapter = listOfFloatAdapter

        val intAdapter = moshi.adapter<Int>(
            Int::class.java, emptySet(), "resize"
        )
        this.intAdapter = intAdapter
    }
}
