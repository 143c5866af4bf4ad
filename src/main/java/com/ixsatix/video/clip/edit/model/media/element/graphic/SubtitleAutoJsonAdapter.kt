/*
 * Converts SubtitleAuto objects to and from flat JSON objects with 32 named properties, using
 * Moshi's streaming reader and writer. The constructor asks the supplied Moshi instance for one
 * delegate adapter per property type, and both directions route every property through these
 * shared delegates. Reading collects values into local variables first and only then builds a
 * SubtitleAuto with its no-argument constructor, so properties missing from the JSON keep the
 * defaults that constructor gives them. Writing emits every property in a fixed order, so output
 * from toJson can be read back by fromJson.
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

/**
 * All fields are assigned once in the constructor and then only read, so every call to fromJson or
 * toJson works from the same options table and the same delegates.
 */
class SubtitleAutoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubtitleAuto>() {
    /**
     * selectName returns the position of a key in this list, or -1 for a key not in it, and the
     * numbered branches in fromJson depend on this exact order. Inserting or reordering a name
     * here without renumbering those branches would store values in the wrong properties. For
     * example, "padding" is at position 23, which is the branch that fills padding.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("attachAbsDuration", "attachAbsStart",
            "attachDuration", "attachStart", "attachUUID", "speed", "auto", "elementJson",
            "resize", "animationIn", "animationOn", "animationOut", "horizontalFlip", "opacity",
            "transitionIn", "transitionOut", "verticalFlip", "category", "dragable", "duration",
            "editable", "frozen", "lock", "padding", "rotatable", "row", "selfDuration",
            "selfStart", "start", "title", "uuid", "watermarkEnable")

    /**
     * Each delegate serves every property of its type, not only the one named in this call. The
     * name argument is just the first property that uses it; longAdapter, for instance, handles
     * all eight Long properties.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "attachAbsDuration")

    /**
     * attachUUID, category and title use this delegate and accept a JSON null as a stored value.
     * elementJson and uuid go through stringAdapter instead, and fromJson rejects a null for those
     * two.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "attachUUID")

    /**
     * Shared by speed and opacity. A JSON null for either one fails the read.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "speed")

    /**
     * Shared by the nine Boolean flags, from auto through watermarkEnable. A JSON null for any of
     * them fails the read.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "auto")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "elementJson")

    /**
     * Shared by resize and row.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "resize")

    /**
     * Used for animationIn, animationOn and animationOut. Each of these may be null, and an
     * explicit JSON null replaces the default rather than being ignored.
     */
    private val nullableAnimationAdapter: JsonAdapter<Animation?> =
            moshi.adapter(Animation::class.java, emptySet(), "animationIn")

    private val nullableTransitionAdapter: JsonAdapter<Transition?> =
            moshi.adapter(Transition::class.java, emptySet(), "transitionIn")

    /**
     * The element type is the boxed Float class because a List type argument must be an object
     * type. The primitive float type used by floatAdapter cannot appear there.
     */
    private val listOfFloatAdapter: JsonAdapter<List<Float>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType),
            emptySet(), "padding")

    /**
     * The capacity 34 is the exact length of the result: 20 characters for "GeneratedJsonAdapter",
     * 1 for the opening parenthesis, 12 for "SubtitleAuto" and 1 for the closing one.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("SubtitleAuto").append(')') }

    /**
     * Reads one JSON object into a new SubtitleAuto. The reader must be positioned at the start of
     * an object, and on return it is past the matching end. A key that appears twice keeps its
     * last value, since each branch simply reassigns its local variable.
     */
    override fun fromJson(reader: JsonReader): SubtitleAuto {
        // A null in these locals means the key was not seen. This works for the non-null
        // properties because any JSON null for them is rejected before it could be stored.
        var attachAbsDuration: Long? = null
        var attachAbsStart: Long? = null
        var attachDuration: Long? = null
        var attachStart: Long? = null
        var attachUUID: String? = null
        // For properties that may be null, the value alone cannot tell an absent key from an
        // explicit JSON null, so a separate flag records that the key was read. For example,
        // {"title": null} sets titleSet and later overwrites the default title with null, while {}
        // leaves titleSet false and the default untouched.
        var attachUUIDSet: Boolean = false
        var speed: Float? = null
        var auto: Boolean? = null
        var elementJson: String? = null
        var resize: Int? = null
        var animationIn: Animation? = null
        var animationInSet: Boolean = false
        var animationOn: Animation? = null
        var animationOnSet: Boolean = false
        var animationOut: Animation? = null
        var animationOutSet: Boolean = false
        var horizontalFlip: Boolean? = null
        var opacity: Float? = null
        var transitionIn: Transition? = null
        var transitionInSet: Boolean = false
        var transitionOut: Transition? = null
        var transitionOutSet: Boolean = false
        var verticalFlip: Boolean? = null
        var category: String? = null
        var categorySet: Boolean = false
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
        var titleSet: Boolean = false
        var uuid: String? = null
        var watermarkEnable: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The index from selectName picks the branch. A matched key is consumed by that call,
            // so each numbered branch only reads the value.
            when (reader.selectName(options)) {
                // A null from the delegate ends the whole read with an exception built by
                // Util.unexpectedNull, naming the property and the reader's path. This keeps a
                // non-null property from ever being set to null, and the same pattern repeats for
                // every non-null property below.
                0 -> attachAbsDuration = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("attachAbsDuration", "attachAbsDuration", reader)
                1 -> attachAbsStart = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("attachAbsStart", "attachAbsStart", reader)
                2 -> attachDuration = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("attachDuration", "attachDuration", reader)
                3 -> attachStart = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("attachStart", "attachStart", reader)
                // Unlike the branches above, a null is accepted and stored here. The flag marks
                // the key as present even when its value is null.
                4 -> {
                    attachUUID = nullableStringAdapter.fromJson(reader)
                    attachUUIDSet = true
                }
                5 -> speed = floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("speed", "speed", reader)
                6 -> auto = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("auto", "auto", reader)
                7 -> elementJson = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("elementJson", "elementJson", reader)
                8 -> resize = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("resize", "resize", reader)
                9 -> {
                    animationIn = nullableAnimationAdapter.fromJson(reader)
                    animationInSet = true
                }
                10 -> {
                    animationOn = nullableAnimationAdapter.fromJson(reader)
                    animationOnSet = true
                }
                11 -> {
                    animationOut = nullableAnimationAdapter.fromJson(reader)
                    animationOutSet = true
                }
                12 -> horizontalFlip = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("horizontalFlip", "horizontalFlip", reader)
                13 -> opacity = floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("opacity", "opacity", reader)
                14 -> {
                    transitionIn = nullableTransitionAdapter.fromJson(reader)
                    transitionInSet = true
                }
                15 -> {
                    transitionOut = nullableTransitionAdapter.fromJson(reader)
                    transitionOutSet = true
                }
                16 -> verticalFlip = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("verticalFlip", "verticalFlip", reader)
                17 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    categorySet = true
                }
                18 -> dragable = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("dragable", "dragable", reader)
                19 -> duration = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("duration", "duration", reader)
                20 -> editable = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("editable", "editable", reader)
                21 -> frozen = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("frozen", "frozen", reader)
                22 -> lock = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("lock", "lock", reader)
                // padding must be a JSON array, and a null array fails the read. The list read
                // here replaces the default list entirely rather than merging element by element.
                23 -> padding = listOfFloatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("padding", "padding", reader)
                24 -> rotatable = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("rotatable", "rotatable", reader)
                25 -> row = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("row", "row", reader)
                26 -> selfDuration = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("selfDuration", "selfDuration", reader)
                27 -> selfStart = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("selfStart", "selfStart", reader)
                28 -> start = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("start", "start", reader)
                29 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    titleSet = true
                }
                // uuid, like elementJson, goes through stringAdapter and may not be null, so a
                // JSON null here fails the read. If the key is absent, uuid keeps the default from
                // SubtitleAuto().
                30 -> uuid = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("uuid", "uuid", reader)
                31 -> watermarkEnable = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("watermarkEnable", "watermarkEnable", reader)
                -1 -> {
                    // For -1 the key has not been consumed yet, so it must be skipped as a name
                    // before its value. skipValue then discards the whole value, including any
                    // nested objects or arrays, so unknown keys are ignored rather than failing
                    // the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // hasNext returned false, so the reader is at the closing brace of the object opened
        // above. Consuming it leaves the reader ready for whatever follows in the enclosing
        // document.
        reader.endObject()
        // The object is built only after the whole input has been read, so a failure part way
        // through leaves no partly filled SubtitleAuto behind. Its no-argument constructor
        // supplies the defaults that the fallbacks below keep.
        return SubtitleAuto().apply {
            // Each elvis assignment writes the default back to itself when the key was absent. For
            // example, with no "attachAbsDuration" key the local is null and the property keeps
            // the value SubtitleAuto() gave it.
            this.attachAbsDuration = attachAbsDuration ?: this.attachAbsDuration
            this.attachAbsStart = attachAbsStart ?: this.attachAbsStart
            this.attachDuration = attachDuration ?: this.attachDuration
            this.attachStart = attachStart ?: this.attachStart
            // Only a key present in the JSON overwrites the default, and if that key held null the
            // property becomes null.
            if (attachUUIDSet) {
                this.attachUUID = attachUUID
            }
            this.speed = speed ?: this.speed
            this.auto = auto ?: this.auto
            this.elementJson = elementJson ?: this.elementJson
            this.resize = resize ?: this.resize
            if (animationInSet) {
                this.animationIn = animationIn
            }
            if (animationOnSet) {
                this.animationOn = animationOn
            }
            if (animationOutSet) {
                this.animationOut = animationOut
            }
            this.horizontalFlip = horizontalFlip ?: this.horizontalFlip
            this.opacity = opacity ?: this.opacity
            if (transitionInSet) {
                this.transitionIn = transitionIn
            }
            if (transitionOutSet) {
                this.transitionOut = transitionOut
            }
            this.verticalFlip = verticalFlip ?: this.verticalFlip
            if (categorySet) {
                this.category = category
            }
            this.dragable = dragable ?: this.dragable
            this.duration = duration ?: this.duration
            this.editable = editable ?: this.editable
            this.frozen = frozen ?: this.frozen
            this.lock = lock ?: this.lock
            this.padding = padding ?: this.padding
            this.rotatable = rotatable ?: this.rotatable
            this.row = row ?: this.row
            this.selfDuration = selfDuration ?: this.selfDuration
            this.selfStart = selfStart ?: this.selfStart
            this.start = start ?: this.start
            if (titleSet) {
                this.title = title
            }
            this.uuid = uuid ?: this.uuid
            this.watermarkEnable = watermarkEnable ?: this.watermarkEnable
        }
    }

    /**
     * Writes all 32 properties in the order of options, nullable ones included. Whether a null
     * value appears as a JSON null or is dropped along with its name depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: SubtitleAuto?) {
        // Wrapping this adapter with nullSafe() handles a null value before this method is
        // reached, writing a JSON null instead of throwing.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("attachAbsDuration")
        // Non-null properties are written through the same delegates used for reading, so the
        // output carries every value fromJson needs to restore them.
        longAdapter.toJson(writer, value_.attachAbsDuration)
        writer.name("attachAbsStart")
        longAdapter.toJson(writer, value_.attachAbsStart)
        writer.name("attachDuration")
        longAdapter.toJson(writer, value_.attachDuration)
        writer.name("attachStart")
        longAdapter.toJson(writer, value_.attachStart)
        writer.name("attachUUID")
        nullableStringAdapter.toJson(writer, value_.attachUUID)
        writer.name("speed")
        floatAdapter.toJson(writer, value_.speed)
        writer.name("auto")
        booleanAdapter.toJson(writer, value_.auto)
        writer.name("elementJson")
        stringAdapter.toJson(writer, value_.elementJson)
        writer.name("resize")
        intAdapter.toJson(writer, value_.resize)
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
        // The list is written as a JSON array through the List<Float> delegate, keeping the list's
        // element order.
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
        // Closes the object begun above. Every name written in between has been followed by
        // exactly one value, which the writer requires before the object can end.
        writer.endObject()
    }
}
