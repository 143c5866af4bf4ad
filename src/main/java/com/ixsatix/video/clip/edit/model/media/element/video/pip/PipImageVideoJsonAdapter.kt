/*
 * Converts a PipImageVideo to and from a JSON object using Moshi. The constructor builds one name
 * table and one delegate adapter per value type, and both directions share them. fromJson matches
 * each key to an index in the name table and reads its value into a local variable. It then builds
 * a default PipImageVideo and overwrites only the properties whose keys appeared. toJson writes
 * all 35 keys, in the same order as the name table, so its output can be read back by fromJson.
 */
package com.ixsatix.video.clip.edit.model.media.element.video.pip

import com.ixsatix.module.photo.crop.common.bean.CropInfoBean
import com.ixsatix.video.clip.edit.model.media.Animation
import com.ixsatix.video.clip.edit.model.media.Filter
import com.ixsatix.video.clip.edit.model.media.Shape
import com.ixsatix.video.clip.edit.model.media.Stroke
import com.ixsatix.video.clip.edit.model.media.Transition
import com.ixsatix.video.clip.edit.model.media.element.Transform
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Internal generated json adapter
 *
 */
public class PipImageVideoJsonAdapter(moshi: Moshi) : JsonAdapter<PipImageVideo>() {
  /**
   * The position of each name here is the index that selectName returns and that the when branches
   * in fromJson switch on: "stroke" is 0 and "watermarkEnable" is 34. Reordering or inserting a
   * name without renumbering those branches would send values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("stroke",
      "cropInfo", "filter", "originalSource", "originalSourceHeight", "originalSourceWidth",
      "resize", "shape", "source", "sourceHeight", "sourceWidth", "userTransform", "animationIn",
      "animationOn", "animationOut", "horizontalFlip", "opacity", "transitionIn", "transitionOut",
      "verticalFlip", "category", "dragable", "duration", "editable", "frozen", "lock", "padding",
      "rotatable", "row", "selfDuration", "selfStart", "start", "title", "uuid", "watermarkEnable")

  /**
   * Each delegate is resolved once per adapter instance and reused on every call. The third
   * argument names the property the adapter is requested for, and several delegates below serve
   * more than one property.
   */
  private val nullableStrokeAdapter: JsonAdapter<Stroke?> = moshi.adapter(Stroke::class.java,
      emptySet(), "stroke")

  private val nullableCropInfoBeanAdapter: JsonAdapter<CropInfoBean?> =
      moshi.adapter(CropInfoBean::class.java, emptySet(), "cropInfo")

  private val nullableFilterAdapter: JsonAdapter<Filter?> = moshi.adapter(Filter::class.java,
      emptySet(), "filter")

  /**
   * This non-null String delegate is shared by originalSource, source and uuid. If it yields null,
   * fromJson throws instead of storing the value.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "originalSource")

  /**
   * The primitive int delegate is shared by originalSourceHeight, originalSourceWidth, resize,
   * sourceHeight, sourceWidth and row. Its name argument is only the first of these properties.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "originalSourceHeight")

  private val nullableShapeAdapter: JsonAdapter<Shape?> = moshi.adapter(Shape::class.java,
      emptySet(), "shape")

  private val transformAdapter: JsonAdapter<Transform> = moshi.adapter(Transform::class.java,
      emptySet(), "userTransform")

  private val nullableAnimationAdapter: JsonAdapter<Animation?> =
      moshi.adapter(Animation::class.java, emptySet(), "animationIn")

  /**
   * The primitive boolean delegate serves horizontalFlip, verticalFlip, dragable, editable,
   * frozen, lock, rotatable and watermarkEnable.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "horizontalFlip")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "opacity")

  /**
   * The nullable Transition delegate is shared by transitionIn and transitionOut, just as the
   * Animation delegate above serves all three animation properties.
   */
  private val nullableTransitionAdapter: JsonAdapter<Transition?> =
      moshi.adapter(Transition::class.java, emptySet(), "transitionIn")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "category")

  /**
   * The primitive long delegate is shared by duration, selfDuration, selfStart and start.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "duration")

  /**
   * List elements must be objects, so the element type is the boxed java.lang.Float from
   * javaObjectType rather than the primitive float used by floatAdapter.
   */
  private val listOfFloatAdapter: JsonAdapter<List<Float>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType),
      emptySet(), "padding")

  /**
   * The capacity 35 matches the finished text: "GeneratedJsonAdapter(" has 21 characters,
   * "PipImageVideo" has 13 and ")" has 1.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PipImageVideo").append(')') }

  /**
   * The reader must be positioned at the start of a JSON object, or beginObject throws. Every
   * branch below consumes exactly one value, which keeps the reader aligned for the next hasNext
   * and selectName.
   */
  override fun fromJson(reader: JsonReader): PipImageVideo {
    reader.beginObject()

    // Nullable properties pair a value with a Set flag so that an absent key and an explicit null
    // can be told apart. For example, {"stroke": null} sets strokeSet and then writes null over
    // the default stroke, while a missing key leaves the default in place.
    var stroke: Stroke? = null
    var strokeSet = false

    var cropInfo: CropInfoBean? = null
    var cropInfoSet = false

    var filter: Filter? = null
    var filterSet = false

    // Non-null properties need no flag, because a null value throws while reading. A null local
    // here can therefore only mean the key was absent.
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
    // Keys may arrive in any order. If a key repeats, each occurrence is assigned again, so the
    // last value wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            stroke = nullableStrokeAdapter.fromJson(reader)
            strokeSet = true
        }
        1 -> {
            cropInfo = nullableCropInfoBeanAdapter.fromJson(reader)
            cropInfoSet = true
        }
        2 -> {
            filter = nullableFilterAdapter.fromJson(reader)
            filterSet = true
        }
        3 -> {
            // For example, {"originalSource": null} reaches this throw. Util.unexpectedNull builds
            // an exception carrying the property name, the JSON name and the reader's path, and
            // parsing stops there.
            originalSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originalSource",
                "originalSource", reader)
        }
        4 -> {
            originalSourceHeight = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("originalSourceHeight", "originalSourceHeight", reader)
        }
        5 -> {
            originalSourceWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originalSourceWidth",
                "originalSourceWidth", reader)
        }
        6 -> {
            resize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resize", "resize",
                reader)
        }
        7 -> {
            shape = nullableShapeAdapter.fromJson(reader)
            shapeSet = true
        }
        8 -> {
            source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
                reader)
        }
        9 -> {
            sourceHeight = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("sourceHeight", "sourceHeight", reader)
        }
        10 -> {
            sourceWidth = intAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("sourceWidth", "sourceWidth", reader)
        }
        11 -> {
            userTransform = transformAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userTransform",
                "userTransform", reader)
        }
        12 -> {
            animationIn = nullableAnimationAdapter.fromJson(reader)
            animationInSet = true
        }
        13 -> {
            animationOn = nullableAnimationAdapter.fromJson(reader)
            animationOnSet = true
        }
        14 -> {
            animationOut = nullableAnimationAdapter.fromJson(reader)
            animationOutSet = true
        }
        15 -> {
            horizontalFlip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("horizontalFlip",
                "horizontalFlip", reader)
        }
        16 -> {
            opacity = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("opacity",
                "opacity", reader)
        }
        17 -> {
            transitionIn = nullableTransitionAdapter.fromJson(reader)
            transitionInSet = true
        }
        18 -> {
            transitionOut = nullableTransitionAdapter.fromJson(reader)
            transitionOutSet = true
        }
        19 -> {
            verticalFlip = booleanAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("verticalFlip", "verticalFlip", reader)
        }
        20 -> {
            category = nullableStringAdapter.fromJson(reader)
            categorySet = true
        }
        21 -> {
            dragable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dragable",
                "dragable", reader)
        }
        22 -> {
            duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                "duration", reader)
        }
        23 -> {
            editable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("editable",
                "editable", reader)
        }
        24 -> {
            frozen = booleanAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("frozen", "frozen", reader)
        }
        25 -> {
            lock = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lock", "lock",
                reader)
        }
        26 -> {
            // The list is stored as the delegate returned it, and only a null list throws. An
            // empty array is accepted.
            padding = listOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("padding",
                "padding", reader)
        }
        27 -> {
            rotatable = booleanAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("rotatable", "rotatable", reader)
        }
        28 -> {
            row = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("row", "row", reader)
        }
        29 -> {
            selfDuration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selfDuration",
                "selfDuration", reader)
        }
        30 -> {
            selfStart = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selfStart",
                "selfStart", reader)
        }
        31 -> {
            start = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start",
                reader)
        }
        32 -> {
            title = nullableStringAdapter.fromJson(reader)
            titleSet = true
        }
        33 -> {
            uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
                reader)
        }
        34 -> {
            watermarkEnable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("watermarkEnable",
                "watermarkEnable", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array as well, so unknown keys of any
          // shape are ignored without disturbing the keys that follow.
          reader.skipValue()
        }
      }
    }
    // The loop ends when hasNext sees the closing brace, and endObject consumes it so the caller's
    // reader continues after this object.
    reader.endObject()
    // The object is created with its no-argument constructor, so every key absent from the JSON
    // keeps whatever default that constructor assigns. For example, {"opacity": 0.5} changes only
    // opacity.
    return PipImageVideo().apply {
        // The flag is checked rather than the value, so a key that was present with null still
        // clears the default.
        if (strokeSet) {
            this.stroke = stroke
        }
        if (cropInfoSet) {
            this.cropInfo = cropInfo
        }
        if (filterSet) {
            this.filter = filter
        }
        // The elvis falls back to the property's own current value, which amounts to keeping the
        // constructor default when the key was missing.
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
        // userTransform can only be non-null here if the key was present, because a null value
        // threw during reading.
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
   * value_ must be non-null. A nullable PipImageVideo has to go through nullSafe(), as the message
   * says.
   */
  override fun toJson(writer: JsonWriter, value_: PipImageVideo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Nullable properties are handed to their delegates even when they are null. Each name is
    // written before its value, as JsonWriter requires.
    writer.beginObject()
    writer.name("stroke")
    // The keys are written in the same order as the name table, using the same spellings, so
    // fromJson recognises every key this method emits.
    nullableStrokeAdapter.toJson(writer, value_.stroke)
    writer.name("cropInfo")
    nullableCropInfoBeanAdapter.toJson(writer, value_.cropInfo)
    writer.name("filter")
    nullableFilterAdapter.toJson(writer, value_.filter)
    writer.name("originalSource")
    stringAdapter.toJson(writer, value_.originalSource)
    writer.name("originalSourceHeight")
    intAdapter.toJson(writer, value_.originalSourceHeight)
    writer.name("originalSourceWidth")
    intAdapter.toJson(writer, value_.originalSourceWidth)
    writer.name("resize")
    intAdapter.toJson(writer, value_.resize)
    writer.name("shape")
    nullableShapeAdapter.toJson(writer, value_.shape)
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.name("sourceHeight")
    intAdapter.toJson(writer, value_.sourceHeight)
    writer.name("sourceWidth")
    intAdapter.toJson(writer, value_.sourceWidth)
    writer.name("userTransform")
    transformAdapter.toJson(writer, value_.userTransform)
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
    // The padding list is written element by element as boxed Float values through the list
    // delegate.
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
    // uuid goes through the non-null String delegate, matching how fromJson rejects a null uuid.
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("watermarkEnable")
    booleanAdapter.toJson(writer, value_.watermarkEnable)
    // endObject must pair with beginObject above; writing another value first or closing twice
    // would leave the writer in an invalid state.
    writer.endObject()
  }
}
