/*
 * Reads and writes a Subtitle as a flat JSON object with Moshi. The constructor takes one delegate
 * adapter per value type from the given Moshi. fromJson matches each key to an index in options
 * and holds the values in locals, then starts from a fresh Subtitle and overwrites only the fields
 * whose keys appeared, so absent keys keep the class defaults. toJson writes all twenty-six keys
 * in the same order as options. Non-null properties reject JSON null, while the animation,
 * transition, category and title fields accept it and track whether their key was present with
 * separate flags.
 */
package com.ixsatix.video.clip.edit.model.media.element.graphic

import com.ixsatix.video.clip.edit.model.media.Animation
import com.ixsatix.video.clip.edit.model.media.Transition
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SubtitleJsonAdapter(moshi: Moshi) : JsonAdapter<Subtitle>() {
    /**
     * selectName returns the position of the matched name in this list, and the when branches in
     * fromJson are numbered by that position, e.g. "category" is 11 and "uuid" is 24. Adding or
     * reordering a name means renumbering those branches, or values land in the wrong fields.
     * Names not listed give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "auto",
            "elementJson",
            "resize",
            "animationIn",
            "animationOn",
            "animationOut",
            "horizontalFlip",
            "opacity",
            "transitionIn",
            "transitionOut",
            "verticalFlip",
            "category",
            "dragable",
            "duration",
            "editable",
            "frozen",
            "lock",
            "padding",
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
     * Each delegate is shared by every field of its type, e.g. booleanAdapter serves all nine
     * boolean keys. The last argument is only a field name Moshi uses in lookup error messages, so
     * it does not tie the adapter to that one field.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "auto")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "elementJson")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "resize")
    private val nullableAnimationAdapter: JsonAdapter<Animation?> = moshi.adapter(Animation::class.java, emptySet(), "animationIn")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "opacity")
    private val nullableTransitionAdapter: JsonAdapter<Transition?> = moshi.adapter(Transition::class.java, emptySet(), "transitionIn")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "category")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "duration")
    /**
     * The element type is the boxed Float class because a List cannot hold the primitive float
     * type.
     */
    private val listOfFloatAdapter: JsonAdapter<List<Float>> = moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType), emptySet(), "padding")

    /**
     * Returns a fixed label naming Subtitle; the 30 only presizes the builder.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Subtitle").append(')')
    }

    /**
     * Each local stays null until its key is read, so null here means absent. For a repeated key
     * the last value read wins, because each branch simply reassigns.
     */
    override fun fromJson(reader: JsonReader): Subtitle {
        var auto: Boolean? = null
        var elementJson: String? = null
        var resize: Int? = null
        var animationIn: Animation? = null
        var animationOn: Animation? = null
        var animationOut: Animation? = null
        var horizontalFlip: Boolean? = null
        var opacity: Float? = null
        var transitionIn: Transition? = null
        var transitionOut: Transition? = null
        var verticalFlip: Boolean? = null
        var category: String? = null
        var dragable: Boolean? = null
        var duration: Long? = null
        var editable: Boolean? = null
        var frozen: Boolean? = null
        var lock: Boolean? = null
        var padding: List<Float>? = null
        var rotatable: Boolean? = null
        var row: Int? = null
        var selfDuration: Long? = null
        var selfStart: Long? = null
        var start: Long? = null
        var title: String? = null
        var uuid: String? = null
        var watermarkEnable: Boolean? = null

        // Presence flags for the nullable fields, where null is a legal value: {"title": null}
        // sets hasTitle and clears the default title, while an object without "title" keeps it.
        // Without the flags those two inputs could not be told apart.
        var hasAnimationIn = false
        var hasAnimationOn = false
        var hasAnimationOut = false
        var hasTransitionIn = false
        var hasTransitionOut = false
        var hasCategory = false
        var hasTitle = false
        // Consumes exactly one object: beginObject throws if the next token is anything else, and
        // endObject below checks that the whole object was read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For non-null properties a null result is turned into an exception via
                // Util.unexpectedNull, naming the property and the JSON key, and is never stored.
                0 -> auto = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("auto", "auto", reader)
                1 -> elementJson = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elementJson", "elementJson", reader)
                2 -> resize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resize", "resize", reader)
                // Nullable fields store whatever the adapter returns, null included, and record
                // that the key was present.
                3 -> {
                    animationIn = nullableAnimationAdapter.fromJson(reader)
                    hasAnimationIn = true
                }
                4 -> {
                    animationOn = nullableAnimationAdapter.fromJson(reader)
                    hasAnimationOn = true
                }
                5 -> {
                    animationOut = nullableAnimationAdapter.fromJson(reader)
                    hasAnimationOut = true
                }
                6 -> horizontalFlip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("horizontalFlip", "horizontalFlip", reader)
                7 -> opacity = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("opacity", "opacity", reader)
                8 -> {
                    transitionIn = nullableTransitionAdapter.fromJson(reader)
                    hasTransitionIn = true
                }
                9 -> {
                    transitionOut = nullableTransitionAdapter.fromJson(reader)
                    hasTransitionOut = true
                }
                10 -> verticalFlip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verticalFlip", "verticalFlip", reader)
                11 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    hasCategory = true
                }
                12 -> dragable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dragable", "dragable", reader)
                13 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                14 -> editable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("editable", "editable", reader)
                15 -> frozen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frozen", "frozen", reader)
                16 -> lock = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lock", "lock", reader)
                17 -> padding = listOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("padding", "padding", reader)
                18 -> rotatable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rotatable", "rotatable", reader)
                19 -> row = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("row", "row", reader)
                20 -> selfDuration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selfDuration", "selfDuration", reader)
                21 -> selfStart = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selfStart", "selfStart", reader)
                22 -> start = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start", reader)
                23 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    hasTitle = true
                }
                24 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                25 -> watermarkEnable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("watermarkEnable", "watermarkEnable", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader on the next key;
                    // skipping only the name would leave the value to be read where a name is
                    // expected.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starts from Subtitle's no-arg defaults and overwrites only what was read: with input
        // {"opacity": 0.5}, opacity becomes 0.5 and every other field keeps its default.
        return Subtitle().also {
            it.auto = auto ?: it.auto
            it.elementJson = elementJson ?: it.elementJson
            it.resize = resize ?: it.resize

            // Guarded by the flag rather than by ?:, so an explicit JSON null replaces the default
            // with null, while a missing key leaves the default untouched.
            if (hasAnimationIn) {
                it.animationIn = animationIn
            }
            if (hasAnimationOn) {
                it.animationOn = animationOn
            }
            if (hasAnimationOut) {
                it.animationOut = animationOut
            }

            it.horizontalFlip = horizontalFlip ?: it.horizontalFlip
            it.opacity = opacity ?: it.opacity

            if (hasTransitionIn) {
                it.transitionIn = transitionIn
            }
            if (hasTransitionOut) {
                it.transitionOut = transitionOut
            }

            it.verticalFlip = verticalFlip ?: it.verticalFlip

            if (hasCategory) {
                it.category = category
            }
            it.dragable = dragable ?: it.dragable
            it.duration = duration ?: it.duration
            it.editable = editable ?: it.editable
            it.frozen = frozen ?: it.frozen
            it.lock = lock ?: it.lock
            it.padding = padding ?: it.padding
            it.rotatable = rotatable ?: it.rotatable
            it.row = row ?: it.row
            it.selfDuration = selfDuration ?: it.selfDuration
            it.selfStart = selfStart ?: it.selfStart
            it.start = start ?: it.start

            if (hasTitle) {
                it.title = title
            }

            it.uuid = uuid ?: it.uuid
            it.watermarkEnable = watermarkEnable ?: it.watermarkEnable
        }
    }

    /**
     * Writes all twenty-six properties under the names fromJson reads, in the order of options, so
     * the output can be fed back through fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: Subtitle?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("auto")
        booleanAdapter.toJson(writer, value_.auto)
        writer.name("elementJson")
        stringAdapter.toJson(writer, value_.elementJson)

        writer.name("resize")
        intAdapter.toJson(writer, value_.resize)

        // Whether a null nullable field's key is written depends on the writer's serializeNulls
        // setting, and fromJson treats an absent key differently from an explicit null.
        writer.name("animationIn")
        nullableAnimationAdapter.toJson(writer, value_.animationIn)
        writer.name("animationOn")
        nullableAnimationAdapter.toJson(writer, value_.animationOn)
        writer.name("animationOut")
        nullableAnimationAdapter.toJson(writer, value_.animationOut)
        writer.name("horizontalFlip")
        booleanAdapter.toJson(writer, value_.horizontalFlip)
        writer.name("opacity")
        floatAdapter.toJson(writer, value_.opacity)
        writer.name("transitionIn")
        nullableTransitionAdapter.toJson(writer, value_.transitionIn)
        writer.name("transitionOut")
        nullableTransitionAdapter.toJson(writer, value_.transitionOut)
        writer.name("verticalFlip")
        booleanAdapter.toJson(writer, value_.verticalFlip)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value_.category)
        writer.name("dragable")
        booleanAdapter.toJson(writer, value_.dragable)
        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)
        writer.name("editable")
        booleanAdapter.toJson(writer, value_.editable)
        writer.name("frozen")
        booleanAdapter.toJson(writer, value_.frozen)
        writer.name("lock")
        booleanAdapter.toJson(writer, value_.lock)
        writer.name("padding")
        listOfFloatAdapter.toJson(writer, value_.padding)
        writer.name("rotatable")
        booleanAdapter.toJson(writer, value_.rotatable)
        writer.name("row")
        intAdapter.toJson(writer, value_.row)
        writer.name("selfDuration")
        longAdapter.toJson(writer, value_.selfDuration)
        writer.name("selfStart")
        longAdapter.toJson(writer, value_.selfStart)
        writer.name("start")
        longAdapter.toJson(writer, value_.start)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("watermarkEnable")
        booleanAdapter.toJson(writer, value_.watermarkEnable)

        writer.endObject()
    }
}
