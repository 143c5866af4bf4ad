/*
 * Converts a Magnifier to and from a flat JSON object with Moshi, covering 37 properties. Reading
 * starts from a no-argument Magnifier() and overwrites only the properties found in the JSON, so
 * any missing key keeps that object's default. For non-null properties, a null local means "not
 * seen". For the seven nullable ones, a separate flag tells an absent key apart from an explicit
 * JSON null. Writing always emits every key, in the same order as the reading table, so the output
 * parses back to an equal set of property values.
 */
package com.ixsatix.video.clip.edit.model.media.element.video

import com.ixsatix.video.clip.edit.model.media.Animation
import com.ixsatix.video.clip.edit.model.media.Transition
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Each Moshi instance builds one of these, and the instance holds the per-type delegate adapters
 * that both directions share.
 */
class MagnifierJsonAdapter(moshi: Moshi) : JsonAdapter<Magnifier>() {
    /**
     * selectName returns the position of the matched name in this list, and fromJson's `when`
     * branches depend on those positions (0 for centerX through 36 for watermarkEnable). Inserting
     * or reordering a name here means renumbering every branch after it, or values land in the
     * wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("centerX", "centerY", "color",
        "featherRadius", "instructionId", "lineWidth", "radius", "rate", "resize", "smallRadius",
        "sourceWidth", "style", "viewCenterX", "viewCenterY", "animationIn", "animationOn",
        "animationOut", "horizontalFlip", "opacity", "transitionIn", "transitionOut", "verticalFlip",
        "category", "dragable", "duration", "editable", "frozen", "lock", "padding", "rotatable",
        "row", "selfDuration", "selfStart", "start", "title", "uuid", "watermarkEnable")

    /**
     * One adapter serves every Float property (centerX, centerY, featherRadius, lineWidth, radius,
     * rate, smallRadius, viewCenterX, viewCenterY, opacity). The last argument is only the
     * property name Moshi reports if the lookup fails.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
        emptySet(), "centerX")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "color")

    private val magnifierStyleAdapter: JsonAdapter<Magnifier.MagnifierStyle> =
        moshi.adapter(Magnifier.MagnifierStyle::class.java, emptySet(), "style")

    private val nullableAnimationAdapter: JsonAdapter<Animation?> =
        moshi.adapter(Animation::class.java, emptySet(), "animationIn")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(java.lang.Boolean.TYPE, emptySet(), "horizontalFlip")

    private val nullableTransitionAdapter: JsonAdapter<Transition?> =
        moshi.adapter(Transition::class.java, emptySet(), "transitionIn")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "category")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "duration")

    /**
     * Elements are boxed Float, so the element type matches Kotlin's List<Float> at runtime. A
     * null list is rejected in fromJson, but the elements themselves get no such check here.
     */
    private val listOfFloatAdapter: JsonAdapter<List<Float>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType),
            emptySet(), "padding")

    /**
     * Kept apart from nullableStringAdapter because uuid must not be null, while category and
     * title may be.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "uuid")

    /**
     * Returns a fixed label naming the Magnifier type, which makes the adapter recognisable in
     * logs and Moshi error messages.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Magnifier").append(')')
    }

    /**
     * Reads one JSON object into a new Magnifier. Keys may come in any order, and a repeated key
     * overwrites the earlier value because every branch simply reassigns its local. For example,
     * {"radius": 12.5, "title": null, "foo": 1} sets radius to 12.5 and title to null, skips foo,
     * and leaves every other property at its default.
     */
    override fun fromJson(reader: JsonReader): Magnifier {
        // A null in these non-nullable-property locals can only mean the key never appeared,
        // because any branch that reads a null throws instead of storing it.
        var centerX: Float? = null
        var centerY: Float? = null
        var color: Int? = null
        var featherRadius: Float? = null
        var instructionId: Int? = null
        var lineWidth: Float? = null
        var radius: Float? = null
        var rate: Float? = null
        var resize: Int? = null
        var smallRadius: Float? = null
        var sourceWidth: Int? = null
        var style: Magnifier.MagnifierStyle? = null
        var viewCenterX: Float? = null
        var viewCenterY: Float? = null
        var animationIn: Animation? = null
        // Needed because a null animationIn is ambiguous: it may be an explicit JSON null or a
        // missing key. Only the first should overwrite the default, and the flag records that a
        // key was read.
        var animationIn_set = false
        var animationOn: Animation? = null
        var animationOn_set = false
        var animationOut: Animation? = null
        var animationOut_set = false
        var horizontalFlip: Boolean? = null
        var opacity: Float? = null
        var transitionIn: Transition? = null
        var transitionIn_set = false
        var transitionOut: Transition? = null
        var transitionOut_set = false
        var verticalFlip: Boolean? = null
        var category: String? = null
        var category_set = false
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
        var title_set = false
        var uuid: String? = null
        var watermarkEnable: Boolean? = null
        // Consumes the opening brace; input that is not an object fails here before any property
        // is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // Matches the next key against options without building a String for it. A result of
            // -1 means the key is not in the table.
            when (reader.selectName(options)) {
                // A JSON null for a non-null property aborts the whole parse with an exception
                // naming the property and the reader's path, rather than leaving a default in
                // place.
                0 -> centerX = floatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("centerX", "centerX", reader)
                1 -> centerY = floatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("centerY", "centerY", reader)
                2 -> color = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color",
                    reader)
                3 -> featherRadius = floatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("featherRadius", "featherRadius", reader)
                4 -> instructionId = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("instructionId", "instructionId", reader)
                5 -> lineWidth = floatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("lineWidth", "lineWidth", reader)
                6 -> radius = floatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("radius", "radius", reader)
                7 -> rate = floatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("rate", "rate", reader)
                8 -> resize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resize", "resize",
                    reader)
                9 -> smallRadius = floatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("smallRadius", "smallRadius", reader)
                10 -> sourceWidth = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("sourceWidth", "sourceWidth", reader)
                11 -> style = magnifierStyleAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("style", "style", reader)
                12 -> viewCenterX = floatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("viewCenterX", "viewCenterX", reader)
                13 -> viewCenterY = floatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("viewCenterY", "viewCenterY", reader)
                14 -> {
                    // Unlike the non-null branches, a null result is stored as-is, and the flag
                    // below marks it as deliberately present.
                    animationIn = nullableAnimationAdapter.fromJson(reader)
                    animationIn_set = true
                }

                15 -> {
                    animationOn = nullableAnimationAdapter.fromJson(reader)
                    animationOn_set = true
                }

                16 -> {
                    animationOut = nullableAnimationAdapter.fromJson(reader)
                    animationOut_set = true
                }

                17 -> horizontalFlip = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("horizontalFlip", "horizontalFlip", reader)
                18 -> opacity = floatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("opacity", "opacity", reader)
                19 -> {
                    transitionIn = nullableTransitionAdapter.fromJson(reader)
                    transitionIn_set = true
                }

                20 -> {
                    transitionOut = nullableTransitionAdapter.fromJson(reader)
                    transitionOut_set = true
                }

                21 -> verticalFlip = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("verticalFlip", "verticalFlip", reader)
                22 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    category_set = true
                }

                23 -> dragable = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("dragable", "dragable", reader)
                24 -> duration = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("duration", "duration", reader)
                25 -> editable = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("editable", "editable", reader)
                26 -> frozen = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("frozen", "frozen", reader)
                27 -> lock = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lock", "lock",
                    reader)
                // A null list fails the parse like the scalar properties do; an empty list [] is
                // accepted and replaces the default.
                28 -> padding = listOfFloatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("padding", "padding", reader)
                29 -> rotatable = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("rotatable", "rotatable", reader)
                30 -> row = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("row", "row", reader)
                31 -> selfDuration = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("selfDuration", "selfDuration", reader)
                32 -> selfStart = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("selfStart", "selfStart", reader)
                33 -> start = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start",
                    reader)
                34 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    title_set = true
                }

                // A missing uuid keeps the default from Magnifier(), but an explicit null fails
                // the parse.
                35 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
                    reader)
                36 -> watermarkEnable = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("watermarkEnable", "watermarkEnable", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including any nested object or array, so
                    // an unknown key never throws off the parse of later keys.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so that an enclosing array or object can keep reading after
        // this element.
        reader.endObject()
        // Properties are assigned only after the whole object has been read, so a failing key
        // leaves no half-filled Magnifier behind. Each `?: this.x` falls back to the value the
        // constructor already set.
        return Magnifier().apply {
            this.centerX = centerX ?: this.centerX
            this.centerY = centerY ?: this.centerY
            this.color = color ?: this.color
            this.featherRadius = featherRadius ?: this.featherRadius
            this.instructionId = instructionId ?: this.instructionId
            this.lineWidth = lineWidth ?: this.lineWidth
            this.radius = radius ?: this.radius
            this.rate = rate ?: this.rate
            this.resize = resize ?: this.resize
            this.smallRadius = smallRadius ?: this.smallRadius
            this.sourceWidth = sourceWidth ?: this.sourceWidth
            this.style = style ?: this.style
            this.viewCenterX = viewCenterX ?: this.viewCenterX
            this.viewCenterY = viewCenterY ?: this.viewCenterY
            // Assigns even when animationIn is null, so an explicit JSON null clears a non-null
            // default; a missing key leaves the default untouched.
            if (animationIn_set) {
                this.animationIn = animationIn
            }
            if (animationOn_set) {
                this.animationOn = animationOn
            }
            if (animationOut_set) {
                this.animationOut = animationOut
            }
            this.horizontalFlip = horizontalFlip ?: this.horizontalFlip
            this.opacity = opacity ?: this.opacity
            if (transitionIn_set) {
                this.transitionIn = transitionIn
            }
            if (transitionOut_set) {
                this.transitionOut = transitionOut
            }
            this.verticalFlip = verticalFlip ?: this.verticalFlip
            if (category_set) {
                this.category = category
            }
            this.dragable = dragable ?: this.dragable
            this.duration = duration ?: this.duration
            this.editable = editable ?: this.editable
            this.frozen = frozen ?: this.frozen
            this.lock = lock ?: this.lock
            // The list read from JSON is stored directly in the new Magnifier.
            this.padding = padding ?: this.padding
            this.rotatable = rotatable ?: this.rotatable
            this.row = row ?: this.row
            this.selfDuration = selfDuration ?: this.selfDuration
            this.selfStart = selfStart ?: this.selfStart
            this.start = start ?: this.start
            if (title_set) {
                this.title = title
            }
            this.uuid = uuid ?: this.uuid
            this.watermarkEnable = watermarkEnable ?: this.watermarkEnable
        }
    }

    /**
     * Writes every property under the same names fromJson reads, so toJson followed by fromJson
     * restores the same property values. Nested animations and transitions go through their own
     * adapters.
     */
    override fun toJson(writer: JsonWriter, value_: Magnifier?) {
        // Null input is rejected outright instead of being written as JSON null. Callers that need
        // null support must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys come out in the order of the options list. Field order does not affect reading,
        // since fromJson accepts any order.
        writer.beginObject()
        writer.name("centerX")
        floatAdapter.toJson(writer, value_.centerX)
        writer.name("centerY")
        floatAdapter.toJson(writer, value_.centerY)
        writer.name("color")
        intAdapter.toJson(writer, value_.color)
        writer.name("featherRadius")
        floatAdapter.toJson(writer, value_.featherRadius)
        writer.name("instructionId")
        intAdapter.toJson(writer, value_.instructionId)
        writer.name("lineWidth")
        floatAdapter.toJson(writer, value_.lineWidth)
        writer.name("radius")
        floatAdapter.toJson(writer, value_.radius)
        writer.name("rate")
        floatAdapter.toJson(writer, value_.rate)
        writer.name("resize")
        intAdapter.toJson(writer, value_.resize)
        writer.name("smallRadius")
        floatAdapter.toJson(writer, value_.smallRadius)
        writer.name("sourceWidth")
        intAdapter.toJson(writer, value_.sourceWidth)
        writer.name("style")
        magnifierStyleAdapter.toJson(writer, value_.style)
        writer.name("viewCenterX")
        floatAdapter.toJson(writer, value_.viewCenterX)
        writer.name("viewCenterY")
        floatAdapter.toJson(writer, value_.viewCenterY)
        writer.name("animationIn")
        // Null animations and transitions go through adapters that accept null. Whether such a key
        // then appears with a null value or is left out depends on the writer's serializeNulls
        // setting.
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
        // Closes the object opened above; every key written before this must have had exactly one
        // value written after it, or the writer throws.
        writer.endObject()
    }
}
