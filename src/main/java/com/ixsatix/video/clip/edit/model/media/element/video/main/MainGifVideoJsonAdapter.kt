/*
 * Converts `MainGifVideo` objects to and from JSON objects with Moshi. The constructor asks the
 * given `Moshi` for one delegate adapter per property type, and several properties of the same
 * type share a delegate. `fromJson` matches each key against a fixed name table by index and
 * parses the value with the right delegate into a local variable. Only after the whole object is
 * read does it build a `MainGifVideo` from its no-argument constructor and copy in the values it
 * saw. Absent keys keep the constructed defaults. `toJson` writes all 34 properties in the table's
 * order.
 */
package com.ixsatix.video.clip.edit.model.media.element.video.main

import com.ixsatix.module.photo.crop.common.bean.CropInfoBean
import com.ixsatix.video.clip.edit.model.media.Animation
import com.ixsatix.video.clip.edit.model.media.Filter
import com.ixsatix.video.clip.edit.model.media.Shape
import com.ixsatix.video.clip.edit.model.media.Transition
import com.ixsatix.video.clip.edit.model.media.element.Transform
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class MainGifVideoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MainGifVideo>() {
    /**
     * The position of each name here is the branch number in `fromJson`'s `when`. For example,
     * "uuid" sits at index 32, so it reaches branch 32. Inserting or reordering a name shifts
     * every later index, so the branches must be renumbered with it. `selectName` returns -1 for
     * any name not in this table.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cropInfo", "filter",
            "originalSource", "originalSourceHeight", "originalSourceWidth", "resize", "shape",
            "source", "sourceHeight", "sourceWidth", "userTransform", "animationIn", "animationOn",
            "animationOut", "horizontalFlip", "opacity", "transitionIn", "transitionOut",
            "verticalFlip", "category", "dragable", "duration", "editable", "frozen", "lock",
            "padding", "rotatable", "row", "selfDuration", "selfStart", "start", "title", "uuid",
            "watermarkEnable")

    /**
     * This is a nullable delegate: a JSON null reads as Kotlin null and is kept as a real value.
     * That is why `cropInfo` gets a separate "Set" flag in `fromJson`. The last argument is only
     * the property label handed to Moshi's lookup.
     */
    private val nullableCropInfoBeanAdapter: JsonAdapter<CropInfoBean?> =
            moshi.adapter(CropInfoBean::class.java, emptySet(), "cropInfo")

    private val nullableFilterAdapter: JsonAdapter<Filter?> =
            moshi.adapter(Filter::class.java, emptySet(), "filter")

    /**
     * This non-null `String` delegate is shared by `originalSource`, `source` and `uuid`.
     * `fromJson` turns a null from it into an exception instead of storing it.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "originalSource")

    /**
     * One `Int` delegate serves `originalSourceHeight`, `originalSourceWidth`, `resize`,
     * `sourceHeight`, `sourceWidth` and `row`. The label names only the first of them.
     */
    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "originalSourceHeight")

    private val nullableShapeAdapter: JsonAdapter<Shape?> =
            moshi.adapter(Shape::class.java, emptySet(), "shape")

    /**
     * `userTransform` is the only property of type `Transform`, and it is non-null, so there is no
     * nullable variant.
     */
    private val transformAdapter: JsonAdapter<Transform> =
            moshi.adapter(Transform::class.java, emptySet(), "userTransform")

    /**
     * A single `Animation` delegate reads and writes `animationIn`, `animationOn` and
     * `animationOut`.
     */
    private val nullableAnimationAdapter: JsonAdapter<Animation?> =
            moshi.adapter(Animation::class.java, emptySet(), "animationIn")

    /**
     * This delegate is shared by all eight boolean properties: the two flips, `dragable`,
     * `editable`, `frozen`, `lock`, `rotatable` and `watermarkEnable`.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "horizontalFlip")

    private val floatAdapter: JsonAdapter<Float> =
            moshi.adapter(Float::class.java, emptySet(), "opacity")

    /**
     * `transitionIn` and `transitionOut` share this delegate, and each keeps its own "Set" flag.
     */
    private val nullableTransitionAdapter: JsonAdapter<Transition?> =
            moshi.adapter(Transition::class.java, emptySet(), "transitionIn")

    /**
     * `category` and `title` use this `String` delegate that accepts null, which is separate from
     * `stringAdapter`, so an explicit null is stored rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "category")

    /**
     * This `Long` delegate serves `duration`, `selfDuration`, `selfStart` and `start`.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.java, emptySet(), "duration")

    /**
     * The element type uses the boxed `Float` class because type arguments of a parameterized
     * `List` must be object types. `Float::class.java` would name the primitive instead.
     */
    private val listOfFloatAdapter: JsonAdapter<List<Float>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType), emptySet(), "padding")

    /**
     * The capacity 34 is exactly the length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 12 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("MainGifVideo").append(')') }

    /**
     * Values are parsed into locals first and assigned afterwards. If any value throws, no
     * `MainGifVideo` is ever built, so a half-filled object cannot escape.
     */
    override fun fromJson(reader: JsonReader): MainGifVideo {
        // Each nullable property pairs its value with a Boolean flag, because null is a legitimate
        // parsed value. Without the flag, an explicit `"cropInfo": null` could not be told apart
        // from a missing key and could not clear a non-null default.
        var cropInfo: CropInfoBean? = null
        var cropInfoSet = false
        var filter: Filter? = null
        var filterSet = false
        // For non-null properties no flag is needed: their delegates never yield a stored null. So
        // a null local can only mean the key never appeared.
        var originalSource: String? = null
        var originalSourceHeight: Int? = null
        var originalSourceWidth: Int? = null
        var resize: Int? = null
        var shape: Shape? = null
        var shapeSet = false
        var source: String? = null
        var sourceHeight: Int? = null
        var sourceWidth: Int? = null
        var userTransform: Transform? = null
        var animationIn: Animation? = null
        var animationInSet = false
        var animationOn: Animation? = null
        var animationOnSet = false
        var animationOut: Animation? = null
        var animationOutSet = false
        var horizontalFlip: Boolean? = null
        var opacity: Float? = null
        var transitionIn: Transition? = null
        var transitionInSet = false
        var transitionOut: Transition? = null
        var transitionOutSet = false
        var verticalFlip: Boolean? = null
        var category: String? = null
        var categorySet = false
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
        var titleSet = false
        var uuid: String? = null
        var watermarkEnable: Boolean? = null
        // `beginObject` fails with a `JsonDataException` if the next token is not the start of an
        // object, so arrays or primitives at this position are rejected.
        reader.beginObject()
        // Keys may arrive in any order. If a key appears twice, the later value overwrites the
        // earlier one in its local.
        while (reader.hasNext()) {
            // On a match, `selectName` consumes the name and returns its table index. On -1 the
            // name is left unread, which is why that branch calls `skipName` before `skipValue`.
            when (reader.selectName(options)) {
                // The flag is set even when the parsed value is null, so an explicit JSON null
                // replaces whatever default the constructor gave.
                0 -> {
                    cropInfo = nullableCropInfoBeanAdapter.fromJson(reader)
                    cropInfoSet = true
                }
                1 -> {
                    filter = nullableFilterAdapter.fromJson(reader)
                    filterSet = true
                }
                // For a non-null property, a JSON null is turned into an exception naming the
                // property, the JSON key and the reader's path. For example, `{"originalSource":
                // null}` fails instead of silently keeping the default.
                2 -> originalSource = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("originalSource", "originalSource", reader)
                3 -> originalSourceHeight = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("originalSourceHeight", "originalSourceHeight", reader)
                4 -> originalSourceWidth = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("originalSourceWidth", "originalSourceWidth", reader)
                5 -> resize = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("resize", "resize", reader)
                6 -> {
                    shape = nullableShapeAdapter.fromJson(reader)
                    shapeSet = true
                }
                7 -> source = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("source", "source", reader)
                8 -> sourceHeight = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sourceHeight", "sourceHeight", reader)
                9 -> sourceWidth = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sourceWidth", "sourceWidth", reader)
                // A null `userTransform` is rejected here rather than falling back to the default
                // `Transform`.
                10 -> userTransform = transformAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userTransform", "userTransform", reader)
                11 -> {
                    animationIn = nullableAnimationAdapter.fromJson(reader)
                    animationInSet = true
                }
                12 -> {
                    animationOn = nullableAnimationAdapter.fromJson(reader)
                    animationOnSet = true
                }
                13 -> {
                    animationOut = nullableAnimationAdapter.fromJson(reader)
                    animationOutSet = true
                }
                14 -> horizontalFlip = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("horizontalFlip", "horizontalFlip", reader)
                15 -> opacity = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("opacity", "opacity", reader)
                16 -> {
                    transitionIn = nullableTransitionAdapter.fromJson(reader)
                    transitionInSet = true
                }
                17 -> {
                    transitionOut = nullableTransitionAdapter.fromJson(reader)
                    transitionOutSet = true
                }
                18 -> verticalFlip = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("verticalFlip", "verticalFlip", reader)
                19 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    categorySet = true
                }
                20 -> dragable = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("dragable", "dragable", reader)
                21 -> duration = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("duration", "duration", reader)
                22 -> editable = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("editable", "editable", reader)
                23 -> frozen = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("frozen", "frozen", reader)
                24 -> lock = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lock", "lock", reader)
                // The `padding` list itself must not be null. Its contents are produced by Moshi's
                // standard list handling of boxed floats.
                25 -> padding = listOfFloatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("padding", "padding", reader)
                26 -> rotatable = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("rotatable", "rotatable", reader)
                27 -> row = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("row", "row", reader)
                28 -> selfDuration = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("selfDuration", "selfDuration", reader)
                29 -> selfStart = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("selfStart", "selfStart", reader)
                30 -> start = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("start", "start", reader)
                31 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    titleSet = true
                }
                // `uuid` must be a non-null string whenever the key is present. If the key is
                // absent, the constructor's value stays.
                32 -> uuid = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                33 -> watermarkEnable = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("watermarkEnable", "watermarkEnable", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // `skipValue` discards the whole value, including nested objects or arrays. So
                    // unknown keys of any shape are tolerated rather than failing the parse.
                    reader.skipValue()
                }
            }
        }
        // The loop ends when `hasNext` reports no more names. `endObject` then consumes the
        // closing brace so the reader is positioned after this object.
        reader.endObject()
        // This needs `MainGifVideo` to have a no-argument constructor and mutable properties.
        // Every default a missing key falls back to comes from that constructor.
        val result = MainGifVideo().apply {
            // Flag-guarded assignments copy a parsed value, including null, only when its key was
            // present. Otherwise the constructed value is left untouched.
            if (cropInfoSet) this.cropInfo = cropInfo
            if (filterSet) this.filter = filter
            // The elvis falls back to the freshly constructed default when the key was absent. For
            // example, input `{"opacity":0.5}` yields `opacity` 0.5, and every other non-null
            // property keeps its default.
            this.originalSource = originalSource ?: this.originalSource
            this.originalSourceHeight = originalSourceHeight ?: this.originalSourceHeight
            this.originalSourceWidth = originalSourceWidth ?: this.originalSourceWidth
            this.resize = resize ?: this.resize
            if (shapeSet) this.shape = shape
            this.source = source ?: this.source
            this.sourceHeight = sourceHeight ?: this.sourceHeight
            this.sourceWidth = sourceWidth ?: this.sourceWidth
            this.userTransform = userTransform ?: this.userTransform
            if (animationInSet) this.animationIn = animationIn
            if (animationOnSet) this.animationOn = animationOn
            if (animationOutSet) this.animationOut = animationOut
            this.horizontalFlip = horizontalFlip ?: this.horizontalFlip
            this.opacity = opacity ?: this.opacity
            if (transitionInSet) this.transitionIn = transitionIn
            if (transitionOutSet) this.transitionOut = transitionOut
            this.verticalFlip = verticalFlip ?: this.verticalFlip
            if (categorySet) this.category = category
            this.dragable = dragable ?: this.dragable
            this.duration = duration ?: this.duration
            this.editable = editable ?: this.editable
            this.frozen = frozen ?: this.frozen
            this.lock = lock ?: this.lock
            // The parsed list replaces the default list as a whole; the two are not merged.
            this.padding = padding ?: this.padding
            this.rotatable = rotatable ?: this.rotatable
            this.row = row ?: this.row
            this.selfDuration = selfDuration ?: this.selfDuration
            this.selfStart = selfStart ?: this.selfStart
            this.start = start ?: this.start
            if (titleSet) this.title = title
            this.uuid = uuid ?: this.uuid
            this.watermarkEnable = watermarkEnable ?: this.watermarkEnable
        }
        return result
    }

    /**
     * Writes every property under its table name, including those still equal to their defaults.
     * It does not check values for ranges or consistency.
     */
    override fun toJson(writer: JsonWriter, `value`: MainGifVideo?) {
        // A null top-level value is refused with a `NullPointerException`. Callers that need to
        // write null must wrap this adapter with `nullSafe()`, as the message says.
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table. `fromJson` does not depend on
        // that order, but keeping it makes the two lists easy to compare.
        writer.beginObject()
        writer.name("cropInfo")
        // A null here is passed to the writer as a JSON null. Whether the "cropInfo" name then
        // appears in the output depends on the writer's `serializeNulls` setting.
        nullableCropInfoBeanAdapter.toJson(writer, `value`.cropInfo)
        writer.name("filter")
        nullableFilterAdapter.toJson(writer, `value`.filter)
        writer.name("originalSource")
        // Non-null delegates receive the property directly, because the property type already
        // rules out null.
        stringAdapter.toJson(writer, `value`.originalSource)
        writer.name("originalSourceHeight")
        intAdapter.toJson(writer, `value`.originalSourceHeight)
        writer.name("originalSourceWidth")
        intAdapter.toJson(writer, `value`.originalSourceWidth)
        writer.name("resize")
        intAdapter.toJson(writer, `value`.resize)
        writer.name("shape")
        nullableShapeAdapter.toJson(writer, `value`.shape)
        writer.name("source")
        stringAdapter.toJson(writer, `value`.source)
        writer.name("sourceHeight")
        intAdapter.toJson(writer, `value`.sourceHeight)
        writer.name("sourceWidth")
        intAdapter.toJson(writer, `value`.sourceWidth)
        writer.name("userTransform")
        transformAdapter.toJson(writer, `value`.userTransform)
        writer.name("animationIn")
        nullableAnimationAdapter.toJson(writer, `value`.animationIn)
        writer.name("animationOn")
        nullableAnimationAdapter.toJson(writer, `value`.animationOn)
        writer.name("animationOut")
        nullableAnimationAdapter.toJson(writer, `value`.animationOut)
        writer.name("horizontalFlip")
        booleanAdapter.toJson(writer, `value`.horizontalFlip)
        writer.name("opacity")
        floatAdapter.toJson(writer, `value`.opacity)
        writer.name("transitionIn")
        nullableTransitionAdapter.toJson(writer, `value`.transitionIn)
        writer.name("transitionOut")
        nullableTransitionAdapter.toJson(writer, `value`.transitionOut)
        writer.name("verticalFlip")
        booleanAdapter.toJson(writer, `value`.verticalFlip)
        writer.name("category")
        nullableStringAdapter.toJson(writer, `value`.category)
        writer.name("dragable")
        booleanAdapter.toJson(writer, `value`.dragable)
        writer.name("duration")
        longAdapter.toJson(writer, `value`.duration)
        writer.name("editable")
        booleanAdapter.toJson(writer, `value`.editable)
        writer.name("frozen")
        booleanAdapter.toJson(writer, `value`.frozen)
        writer.name("lock")
        booleanAdapter.toJson(writer, `value`.lock)
        writer.name("padding")
        // The list delegate writes `padding` as a JSON array of numbers in list order.
        listOfFloatAdapter.toJson(writer, `value`.padding)
        writer.name("rotatable")
        booleanAdapter.toJson(writer, `value`.rotatable)
        writer.name("row")
        intAdapter.toJson(writer, `value`.row)
        writer.name("selfDuration")
        longAdapter.toJson(writer, `value`.selfDuration)
        writer.name("selfStart")
        longAdapter.toJson(writer, `value`.selfStart)
        writer.name("start")
        longAdapter.toJson(writer, `value`.start)
        writer.name("title")
        nullableStringAdapter.toJson(writer, `value`.title)
        writer.name("uuid")
        stringAdapter.toJson(writer, `value`.uuid)
        writer.name("watermarkEnable")
        booleanAdapter.toJson(writer, `value`.watermarkEnable)
        // This closes the object opened at the start of the method. Every name written above must
        // be followed by exactly one value for the writer to accept this.
        writer.endObject()
    }
}
