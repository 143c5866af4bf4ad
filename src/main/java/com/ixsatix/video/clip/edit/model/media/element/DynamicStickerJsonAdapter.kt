/*
 * Converts DynamicSticker objects to and from a JSON object with 25 fixed keys, using Moshi's
 * streaming reader and writer. The constructor fetches one delegate adapter per value type from
 * the supplied Moshi, and that one delegate serves every property of its type. Reading matches
 * each key to its position in options and decodes it into a local variable. The locals are then
 * copied onto a freshly constructed DynamicSticker, so keys missing from the input keep the
 * constructor's defaults. Writing emits every property in a fixed order, and the names in options
 * must stay in step with the branch numbers in fromJson.
 */
package com.ixsatix.video.clip.edit.model.media.element

import com.ixsatix.video.clip.edit.model.media.Animation
import com.ixsatix.video.clip.edit.model.media.Transition
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DynamicStickerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DynamicSticker>() {
    /**
     * The position of each name here is the number selectName returns for it, so reordering or
     * inserting a name means renumbering the branches in fromJson to match; a key not listed
     * yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("elementJson", "resize",
        "animationIn", "animationOn", "animationOut", "horizontalFlip", "opacity", "transitionIn",
        "transitionOut", "verticalFlip", "category", "dragable", "duration", "editable", "frozen",
        "lock", "padding", "rotatable", "row", "selfDuration", "selfStart", "start", "title",
        "uuid", "watermarkEnable")

    /**
     * Shared by the two non-null String properties, elementJson and uuid; the name argument only
     * labels the lookup, so it names just the first property that uses the adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "elementJson")

    /**
     * Serves both resize and row.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "resize")

    /**
     * Nullable variant used for animationIn, animationOn and animationOut, so a JSON null decodes
     * to null instead of failing.
     */
    private val nullableAnimationAdapter: JsonAdapter<Animation?> =
        moshi.adapter(Animation::class.java, emptySet(), "animationIn")

    /**
     * Serves all eight flag properties, horizontalFlip through watermarkEnable.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "horizontalFlip")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
        emptySet(), "opacity")

    /**
     * Nullable variant shared by transitionIn and transitionOut.
     */
    private val nullableTransitionAdapter: JsonAdapter<Transition?> =
        moshi.adapter(Transition::class.java, emptySet(), "transitionIn")

    /**
     * Separate from stringAdapter because category and title, the two properties it serves, accept
     * a JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "category")

    /**
     * Serves duration, selfDuration, selfStart and start.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "duration")

    /**
     * The element type is the boxed Float class because a List holds java.lang.Float objects
     * rather than primitive floats.
     */
    private val listOfFloatAdapter: JsonAdapter<List<Float>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType),
            emptySet(), "padding")

    /**
     * Capacity 36 is exactly the length of the result: 21 characters for the prefix, 14 for the
     * type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DynamicSticker").append(')')
    }

    /**
     * For a non-null property, a null local means the key was absent. A nullable property needs a
     * separate Set flag, because null is itself a legal value and must be told apart from a
     * missing key. A JSON null for a non-null property aborts with the exception built by
     * Util.unexpectedNull, which carries the property name and the reader's path. If a key appears
     * twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): DynamicSticker {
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
        // Fails unless the next token opens an object.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null here is rejected rather than treated as an absent key.
                    elementJson = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elementJson", "elementJson", reader)
                }
                1 -> {
                    resize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resize", "resize", reader)
                }
                2 -> {
                    // The flag records that the key was present even when the decoded value is
                    // null, so an explicit null later replaces the default.
                    animationIn = nullableAnimationAdapter.fromJson(reader)
                    animationInSet = true
                }
                3 -> {
                    animationOn = nullableAnimationAdapter.fromJson(reader)
                    animationOnSet = true
                }
                4 -> {
                    animationOut = nullableAnimationAdapter.fromJson(reader)
                    animationOutSet = true
                }
                5 -> {
                    horizontalFlip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("horizontalFlip", "horizontalFlip", reader)
                }
                6 -> {
                    opacity = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("opacity", "opacity", reader)
                }
                7 -> {
                    transitionIn = nullableTransitionAdapter.fromJson(reader)
                    transitionInSet = true
                }
                8 -> {
                    transitionOut = nullableTransitionAdapter.fromJson(reader)
                    transitionOutSet = true
                }
                9 -> {
                    verticalFlip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verticalFlip", "verticalFlip", reader)
                }
                10 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    categorySet = true
                }
                11 -> {
                    dragable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dragable", "dragable", reader)
                }
                12 -> {
                    duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                }
                13 -> {
                    editable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("editable", "editable", reader)
                }
                14 -> {
                    frozen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frozen", "frozen", reader)
                }
                15 -> {
                    lock = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lock", "lock", reader)
                }
                16 -> {
                    padding = listOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("padding", "padding", reader)
                }
                17 -> {
                    rotatable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rotatable", "rotatable", reader)
                }
                18 -> {
                    row = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("row", "row", reader)
                }
                19 -> {
                    selfDuration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selfDuration", "selfDuration", reader)
                }
                20 -> {
                    selfStart = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selfStart", "selfStart", reader)
                }
                21 -> {
                    start = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start", reader)
                }
                22 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    titleSet = true
                }
                23 -> {
                    uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                }
                24 -> {
                    watermarkEnable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("watermarkEnable", "watermarkEnable", reader)
                }
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so the name is skipped first
                    // and then its value, of any shape, is discarded; unknown keys therefore never
                    // fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the reader positioned just after this object.
        reader.endObject()

        // Relies on a no-argument DynamicSticker constructor, and each elvis fallback to the
        // current property keeps the default when the key was absent. For input {"resize":2} only
        // resize changes, and every other property keeps its constructed value.
        return DynamicSticker().apply {
            this.elementJson = elementJson ?: this.elementJson
            this.resize = resize ?: this.resize
            // Assigned only when the key was present: {"animationIn":null} replaces the default
            // with null, while omitting the key leaves the default unchanged.
            if (animationInSet) { this.animationIn = animationIn }
            if (animationOnSet) { this.animationOn = animationOn }
            if (animationOutSet) { this.animationOut = animationOut }
            this.horizontalFlip = horizontalFlip ?: this.horizontalFlip
            this.opacity = opacity ?: this.opacity
            if (transitionInSet) { this.transitionIn = transitionIn }
            if (transitionOutSet) { this.transitionOut = transitionOut }
            this.verticalFlip = verticalFlip ?: this.verticalFlip
            if (categorySet) { this.category = category }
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
            if (titleSet) { this.title = title }
            this.uuid = uuid ?: this.uuid
            this.watermarkEnable = watermarkEnable ?: this.watermarkEnable
        }
    }

    /**
     * Writes every property with no presence check. Nullable ones go through their nullable
     * adapters, and whether a null becomes a JSON null or the name/value pair is dropped depends
     * on the writer's serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value: DynamicSticker?
    ) {
        // A null sticker is refused outright rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, which keeps the output stable, though
        // fromJson accepts keys in any order.
        writer.beginObject()
        writer.name("elementJson")
        stringAdapter.toJson(writer, value.elementJson)
        writer.name("resize")
        intAdapter.toJson(writer, value.resize)
        writer.name("animationIn")
        nullableAnimationAdapter.toJson(writer, value.animationIn)
        writer.name("animationOn")
        nullableAnimationAdapter.toJson(writer, value.animationOn)
        writer.name("animationOut")
        nullableAnimationAdapter.toJson(writer, value.animationOut)
        writer.name("horizontalFlip")
        booleanAdapter.toJson(writer, value.horizontalFlip)
        writer.name("opacity")
        floatAdapter.toJson(writer, value.opacity)
        writer.name("transitionIn")
        nullableTransitionAdapter.toJson(writer, value.transitionIn)
        writer.name("transitionOut")
        nullableTransitionAdapter.toJson(writer, value.transitionOut)
        writer.name("verticalFlip")
        booleanAdapter.toJson(writer, value.verticalFlip)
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
}
