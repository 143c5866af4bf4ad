/*
 * Converts a PipCommonVideo to and from a JSON object with Moshi, one named member per property.
 * When the adapter is built, it looks up one delegate adapter per value type from the given Moshi
 * instance, and both directions pass each property through the delegate for its type. fromJson
 * matches each incoming name against a fixed table of forty names by index and keeps what it reads
 * in local variables. Only after the object closes does it copy those values onto a newly built
 * PipCommonVideo, so members absent from the JSON keep that object's own defaults. toJson writes
 * all forty names back in the same order as the table.
 */
package com.ixsatix.video.clip.edit.model.media.element.video.pip

import com.ixsatix.module.photo.crop.common.bean.CropInfoBean
import com.ixsatix.video.clip.edit.model.media.Animation
import com.ixsatix.video.clip.edit.model.media.Filter
import com.ixsatix.video.clip.edit.model.media.Inflexion
import com.ixsatix.video.clip.edit.model.media.Shape
import com.ixsatix.video.clip.edit.model.media.Transition
import com.ixsatix.video.clip.edit.model.media.element.Transform
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Holds no state beyond the delegate adapters resolved in the constructor, so one instance can be
 * reused for any number of reads and writes.
 */
class PipCommonVideoJsonAdapter(moshi: Moshi) : JsonAdapter<PipCommonVideo>() {
    /**
     * The position of each name here is the number that selectName returns, and the branches in
     * fromJson are keyed on those numbers (fps is 0, watermarkEnable is 39). Inserting, removing
     * or reordering a name means renumbering every later branch to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fps", "inflexion", "isMute", "isReversed", "speed", "volume", "cropInfo", "filter", "originalSource", "originalSourceHeight", "originalSourceWidth", "resize", "shape", "source", "sourceHeight", "sourceWidth", "userTransform", "animationIn", "animationOn", "animationOut", "horizontalFlip", "opacity", "transitionIn", "transitionOut", "verticalFlip", "category", "dragable", "duration", "editable", "frozen", "lock", "padding", "rotatable", "row", "selfDuration", "selfStart", "start", "title", "uuid", "watermarkEnable")

    /**
     * Shared by fps, speed, volume and opacity. The name passed as the last argument only labels a
     * failed adapter lookup; it does not tie the delegate to that one property.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "fps")

    /**
     * Delegates whose names start with "nullable" feed properties that fromJson accepts as null.
     * Their results are stored together with a matching Set flag rather than being checked.
     */
    private val nullableInflexionAdapter: JsonAdapter<Inflexion?> = moshi.adapter(Inflexion::class.java, emptySet(), "inflexion")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isMute")

    private val nullableCropInfoBeanAdapter: JsonAdapter<CropInfoBean?> = moshi.adapter(CropInfoBean::class.java, emptySet(), "cropInfo")

    private val nullableFilterAdapter: JsonAdapter<Filter?> = moshi.adapter(Filter::class.java, emptySet(), "filter")

    /**
     * Built from the same String class as nullableStringAdapter below. The difference lies only in
     * the declared Kotlin type and in fromJson, which rejects a null from this one for
     * originalSource, source and uuid.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "originalSource")

    /**
     * Shared by the two original-source dimensions, the two source dimensions, resize and row.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "originalSourceHeight")

    private val nullableShapeAdapter: JsonAdapter<Shape?> = moshi.adapter(Shape::class.java, emptySet(), "shape")

    private val transformAdapter: JsonAdapter<Transform> = moshi.adapter(Transform::class.java, emptySet(), "userTransform")

    private val nullableAnimationAdapter: JsonAdapter<Animation?> = moshi.adapter(Animation::class.java, emptySet(), "animationIn")

    private val nullableTransitionAdapter: JsonAdapter<Transition?> = moshi.adapter(Transition::class.java, emptySet(), "transitionIn")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "category")

    /**
     * Shared by duration, selfDuration, selfStart and start.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "duration")

    /**
     * The element type uses the boxed Float class because list elements are stored as objects, not
     * as primitive floats.
     */
    private val listOfFloatAdapter: JsonAdapter<List<Float>> = moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType), emptySet(), "padding")

    /**
     * Returns a fixed label naming the target type, which is useful in logs and error messages.
     * The 36 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PipCommonVideo").append(')')
    }

    /**
     * Reads one JSON object and returns a new PipCommonVideo. Members may come in any order,
     * unknown names are skipped, and the last occurrence of a repeated name wins because each
     * branch simply reassigns its local.
     */
    override fun fromJson(reader: JsonReader): PipCommonVideo {
        // A null in these locals means the member never appeared (or, for nullable properties,
        // appeared as null). The values are applied only after the whole object is read, so a
        // failure part-way through leaves no half-filled object behind.
        var fps: Float? = null
        var inflexion: Inflexion? = null
        // The Set flags exist only for nullable properties, where a null local alone cannot tell
        // an explicit JSON null from a missing member.
        var inflexionSet = false
        var isMute: Boolean? = null
        var isReversed: Boolean? = null
        var speed: Float? = null
        var volume: Float? = null
        var cropInfo: CropInfoBean? = null
        var cropInfoSet = false
        var filter: Filter? = null
        var filterSet = false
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
        // Consumes the opening brace and fails if the next token is not an object. The matching
        // endObject after the loop checks that the object closed properly.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes the name and returns its index when it matches an entry in
            // options. It returns -1 without consuming anything when the name is unknown.
            when (reader.selectName(options)) {
                0 -> {
                    // Non-null properties follow this pattern: read with the plain delegate, then
                    // reject a null result with an exception that names both the property and the
                    // JSON key. For example, "fps": null stops the whole read instead of silently
                    // keeping the default.
                    fps = floatAdapter.fromJson(reader)
                    if (fps == null) {
                        throw Util.unexpectedNull("fps", "fps", reader)
                    }
                }
                1 -> {
                    // An explicit null is accepted here. Setting the flag records that the member
                    // was present, so the null later overwrites the default.
                    inflexion = nullableInflexionAdapter.fromJson(reader)
                    inflexionSet = true
                }
                2 -> {
                    isMute = booleanAdapter.fromJson(reader)
                    if (isMute == null) {
                        throw Util.unexpectedNull("isMute", "isMute", reader)
                    }
                }
                3 -> {
                    isReversed = booleanAdapter.fromJson(reader)
                    if (isReversed == null) {
                        throw Util.unexpectedNull("isReversed", "isReversed", reader)
                    }
                }
                4 -> {
                    speed = floatAdapter.fromJson(reader)
                    if (speed == null) {
                        throw Util.unexpectedNull("speed", "speed", reader)
                    }
                }
                5 -> {
                    volume = floatAdapter.fromJson(reader)
                    if (volume == null) {
                        throw Util.unexpectedNull("volume", "volume", reader)
                    }
                }
                6 -> {
                    // Same nullable pattern as inflexion. cropInfo, filter, shape, the three
                    // animations, the two transitions, category and title are the only properties
                    // read this way.
                    cropInfo = nullableCropInfoBeanAdapter.fromJson(reader)
                    cropInfoSet = true
                }
                7 -> {
                    filter = nullableFilterAdapter.fromJson(reader)
                    filterSet = true
                }
                8 -> {
                    originalSource = stringAdapter.fromJson(reader)
                    if (originalSource == null) {
                        throw Util.unexpectedNull("originalSource", "originalSource", reader)
                    }
                }
                9 -> {
                    originalSourceHeight = intAdapter.fromJson(reader)
                    if (originalSourceHeight == null) {
                        throw Util.unexpectedNull("originalSourceHeight", "originalSourceHeight", reader)
                    }
                }
                10 -> {
                    originalSourceWidth = intAdapter.fromJson(reader)
                    if (originalSourceWidth == null) {
                        throw Util.unexpectedNull("originalSourceWidth", "originalSourceWidth", reader)
                    }
                }
                11 -> {
                    resize = intAdapter.fromJson(reader)
                    if (resize == null) {
                        throw Util.unexpectedNull("resize", "resize", reader)
                    }
                }
                12 -> {
                    shape = nullableShapeAdapter.fromJson(reader)
                    shapeSet = true
                }
                13 -> {
                    source = stringAdapter.fromJson(reader)
                    if (source == null) {
                        throw Util.unexpectedNull("source", "source", reader)
                    }
                }
                14 -> {
                    sourceHeight = intAdapter.fromJson(reader)
                    if (sourceHeight == null) {
                        throw Util.unexpectedNull("sourceHeight", "sourceHeight", reader)
                    }
                }
                15 -> {
                    sourceWidth = intAdapter.fromJson(reader)
                    if (sourceWidth == null) {
                        throw Util.unexpectedNull("sourceWidth", "sourceWidth", reader)
                    }
                }
                16 -> {
                    // userTransform is an object-valued member that must not be null, unlike the
                    // nullable object members around it.
                    userTransform = transformAdapter.fromJson(reader)
                    if (userTransform == null) {
                        throw Util.unexpectedNull("userTransform", "userTransform", reader)
                    }
                }
                17 -> {
                    animationIn = nullableAnimationAdapter.fromJson(reader)
                    animationInSet = true
                }
                18 -> {
                    animationOn = nullableAnimationAdapter.fromJson(reader)
                    animationOnSet = true
                }
                19 -> {
                    animationOut = nullableAnimationAdapter.fromJson(reader)
                    animationOutSet = true
                }
                20 -> {
                    horizontalFlip = booleanAdapter.fromJson(reader)
                    if (horizontalFlip == null) {
                        throw Util.unexpectedNull("horizontalFlip", "horizontalFlip", reader)
                    }
                }
                21 -> {
                    opacity = floatAdapter.fromJson(reader)
                    if (opacity == null) {
                        throw Util.unexpectedNull("opacity", "opacity", reader)
                    }
                }
                22 -> {
                    transitionIn = nullableTransitionAdapter.fromJson(reader)
                    transitionInSet = true
                }
                23 -> {
                    transitionOut = nullableTransitionAdapter.fromJson(reader)
                    transitionOutSet = true
                }
                24 -> {
                    verticalFlip = booleanAdapter.fromJson(reader)
                    if (verticalFlip == null) {
                        throw Util.unexpectedNull("verticalFlip", "verticalFlip", reader)
                    }
                }
                25 -> {
                    // category and title are read as nullable strings, while originalSource,
                    // source and uuid go through the non-null string path.
                    category = nullableStringAdapter.fromJson(reader)
                    categorySet = true
                }
                26 -> {
                    dragable = booleanAdapter.fromJson(reader)
                    if (dragable == null) {
                        throw Util.unexpectedNull("dragable", "dragable", reader)
                    }
                }
                27 -> {
                    duration = longAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                }
                28 -> {
                    editable = booleanAdapter.fromJson(reader)
                    if (editable == null) {
                        throw Util.unexpectedNull("editable", "editable", reader)
                    }
                }
                29 -> {
                    frozen = booleanAdapter.fromJson(reader)
                    if (frozen == null) {
                        throw Util.unexpectedNull("frozen", "frozen", reader)
                    }
                }
                30 -> {
                    lock = booleanAdapter.fromJson(reader)
                    if (lock == null) {
                        throw Util.unexpectedNull("lock", "lock", reader)
                    }
                }
                31 -> {
                    // A null padding list is rejected, but an empty list passes and replaces the
                    // default.
                    padding = listOfFloatAdapter.fromJson(reader)
                    if (padding == null) {
                        throw Util.unexpectedNull("padding", "padding", reader)
                    }
                }
                32 -> {
                    rotatable = booleanAdapter.fromJson(reader)
                    if (rotatable == null) {
                        throw Util.unexpectedNull("rotatable", "rotatable", reader)
                    }
                }
                33 -> {
                    row = intAdapter.fromJson(reader)
                    if (row == null) {
                        throw Util.unexpectedNull("row", "row", reader)
                    }
                }
                34 -> {
                    selfDuration = longAdapter.fromJson(reader)
                    if (selfDuration == null) {
                        throw Util.unexpectedNull("selfDuration", "selfDuration", reader)
                    }
                }
                35 -> {
                    selfStart = longAdapter.fromJson(reader)
                    if (selfStart == null) {
                        throw Util.unexpectedNull("selfStart", "selfStart", reader)
                    }
                }
                36 -> {
                    start = longAdapter.fromJson(reader)
                    if (start == null) {
                        throw Util.unexpectedNull("start", "start", reader)
                    }
                }
                37 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    titleSet = true
                }
                38 -> {
                    uuid = stringAdapter.fromJson(reader)
                    if (uuid == null) {
                        throw Util.unexpectedNull("uuid", "uuid", reader)
                    }
                }
                39 -> {
                    watermarkEnable = booleanAdapter.fromJson(reader)
                    if (watermarkEnable == null) {
                        throw Util.unexpectedNull("watermarkEnable", "watermarkEnable", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both steps are needed: skipName consumes the unmatched name that selectName
                    // left in place, and skipValue discards its value whatever its shape, nested
                    // objects and arrays included.
                    reader.skipValue()
                }
            }
        }
        // Fails if the reader is not at the closing brace of the object that beginObject opened.
        reader.endObject()
        // The target is created with its no-argument constructor first, so every property the JSON
        // did not supply keeps whatever that constructor assigns.
        return PipCommonVideo().apply {
            // For non-null properties, an Elvis fallback to the current value keeps the default
            // when the member was absent. For example, JSON holding only "speed": 2.0 sets speed
            // to 2.0 and leaves fps, volume and the rest as constructed.
            this.fps = fps ?: this.fps
            // For nullable properties, the flag decides. With "inflexion": null the flag is true
            // and inflexion becomes null; with no inflexion key at all the flag is false and the
            // constructor's value is kept.
            if (inflexionSet) {
                this.inflexion = inflexion
            }
            this.isMute = isMute ?: this.isMute
            this.isReversed = isReversed ?: this.isReversed
            this.speed = speed ?: this.speed
            this.volume = volume ?: this.volume
            if (cropInfoSet) {
                this.cropInfo = cropInfo
            }
            if (filterSet) {
                this.filter = filter
            }
            this.originalSource = originalSource ?: this.originalSource
            this.originalSourceHeight = originalSourceHeight ?: this.originalSourceHeight
            this.originalSourceWidth = originalSourceWidth ?: this.originalSourceWidth
            this.resize = resize ?: this.resize
            if (shapeSet) {
                this.shape = shape
            }
            this.source = source ?: this.source
            this.sourceHeight = sourceHeight ?: this.sourceHeight
            this.sourceWidth = sourceWidth ?: this.sourceWidth
            this.userTransform = userTransform ?: this.userTransform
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
            // When padding was absent, the target keeps its own default list instance.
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
     * Writes every property of a non-null PipCommonVideo as one JSON object, with the names in the
     * same order as options. Passing null fails at once; nullable values must be wrapped with
     * nullSafe by the caller.
     */
    override fun toJson(writer: JsonWriter, value: PipCommonVideo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name is written just before its value through the same delegate fromJson uses, so a
        // round trip through both methods uses matching encodings.
        writer.beginObject()
        writer.name("fps")
        floatAdapter.toJson(writer, value.fps)
        writer.name("inflexion")
        // A null inflexion is handed to the nullable delegate unchanged. Whether the pair is
        // written as null or left out depends on that delegate and the writer's serializeNulls
        // setting.
        nullableInflexionAdapter.toJson(writer, value.inflexion)
        writer.name("isMute")
        booleanAdapter.toJson(writer, value.isMute)
        writer.name("isReversed")
        booleanAdapter.toJson(writer, value.isReversed)
        writer.name("speed")
        floatAdapter.toJson(writer, value.speed)
        writer.name("volume")
        floatAdapter.toJson(writer, value.volume)
        writer.name("cropInfo")
        nullableCropInfoBeanAdapter.toJson(writer, value.cropInfo)
        writer.name("filter")
        nullableFilterAdapter.toJson(writer, value.filter)
        writer.name("originalSource")
        stringAdapter.toJson(writer, value.originalSource)
        writer.name("originalSourceHeight")
        intAdapter.toJson(writer, value.originalSourceHeight)
        writer.name("originalSourceWidth")
        intAdapter.toJson(writer, value.originalSourceWidth)
        writer.name("resize")
        intAdapter.toJson(writer, value.resize)
        writer.name("shape")
        nullableShapeAdapter.toJson(writer, value.shape)
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("sourceHeight")
        intAdapter.toJson(writer, value.sourceHeight)
        writer.name("sourceWidth")
        intAdapter.toJson(writer, value.sourceWidth)
        writer.name("userTransform")
        // userTransform is written through the same non-null delegate that fromJson requires to
        // produce a value.
        transformAdapter.toJson(writer, value.userTransform)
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
        // The list is written element by element through the list delegate built from the boxed
        // Float type.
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
        // Closes the object opened at the start. The writer fails here if a nested value left its
        // own structure unbalanced.
        writer.endObject()
    }
}
