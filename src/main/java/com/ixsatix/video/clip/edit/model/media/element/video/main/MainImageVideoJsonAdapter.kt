/*
 * Converts MainImageVideo objects to and from JSON objects through Moshi. The constructor looks up
 * one delegate adapter per distinct property type, and several properties share each delegate.
 * fromJson matches each incoming key against a fixed name table by index and buffers the values in
 * locals. It then copies them onto a freshly constructed MainImageVideo, so keys that are absent
 * keep that object's default values. toJson writes all 36 properties in the same order as the name
 * table, using the same delegates, so its output reads back into an equal set of property values.
 */
package com.ixsatix.video.clip.edit.model.media.element.video.main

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
 * Generated JSON adapter for MainImageVideo.
 *
 * @see MainImageVideo
 */
internal class MainImageVideoJsonAdapter(moshi: Moshi) : JsonAdapter<MainImageVideo>() {
  /**
   * selectName returns a key's position in this list, or -1 for any other key, and fromJson's when
   * branches are keyed by those positions. For example, "opacity" sits at index 17 and is handled
   * by branch 17. Inserting or reordering a name without renumbering the branches would store
   * values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isFreeze", "stroke", "cropInfo",
      "filter", "originalSource", "originalSourceHeight", "originalSourceWidth", "resize",
      "shape", "source", "sourceHeight", "sourceWidth", "userTransform", "animationIn",
      "animationOn", "animationOut", "horizontalFlip", "opacity", "transitionIn", "transitionOut",
      "verticalFlip", "category", "dragable", "duration", "editable", "frozen", "lock", "padding",
      "rotatable", "row", "selfDuration", "selfStart", "start", "title", "uuid", "watermarkEnable")

  /**
   * Shared by all nine Boolean properties, from isFreeze to watermarkEnable, even though it is
   * looked up under the isFreeze name. It is typed non-null, so a JSON null is caught by the
   * unexpectedNull checks in fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, kotlin.collections.emptySet(),
      "isFreeze")

  /**
   * Each nullable delegate returns null for a JSON null instead of failing, which is what lets
   * fromJson store null for stroke, cropInfo, filter, shape, the animations, the transitions,
   * category and title.
   */
  private val nullableStrokeAdapter: JsonAdapter<Stroke?> = moshi.adapter(Stroke::class.java,
      kotlin.collections.emptySet(), "stroke")

  private val nullableCropInfoBeanAdapter: JsonAdapter<CropInfoBean?> = moshi.adapter(CropInfoBean::class.java,
      kotlin.collections.emptySet(), "cropInfo")

  private val nullableFilterAdapter: JsonAdapter<Filter?> = moshi.adapter(Filter::class.java,
      kotlin.collections.emptySet(), "filter")

  /**
   * Non-null strings: used for originalSource, source and uuid, where fromJson rejects a JSON
   * null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      kotlin.collections.emptySet(), "originalSource")

  /**
   * Shared by the six Int properties: originalSourceHeight, originalSourceWidth, resize,
   * sourceHeight, sourceWidth and row.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, kotlin.collections.emptySet(),
      "originalSourceHeight")

  private val nullableShapeAdapter: JsonAdapter<Shape?> = moshi.adapter(Shape::class.java,
      kotlin.collections.emptySet(), "shape")

  private val transformAdapter: JsonAdapter<Transform> = moshi.adapter(Transform::class.java,
      kotlin.collections.emptySet(), "userTransform")

  /**
   * One delegate serves animationIn, animationOn and animationOut.
   */
  private val nullableAnimationAdapter: JsonAdapter<Animation?> = moshi.adapter(Animation::class.java,
      kotlin.collections.emptySet(), "animationIn")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
      kotlin.collections.emptySet(), "opacity")

  /**
   * One delegate serves both transitionIn and transitionOut.
   */
  private val nullableTransitionAdapter: JsonAdapter<Transition?> = moshi.adapter(Transition::class.java,
      kotlin.collections.emptySet(), "transitionIn")

  /**
   * Nullable strings: used only for category and title, which may be explicitly cleared by a JSON
   * null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      kotlin.collections.emptySet(), "category")

  /**
   * Shared by duration, selfDuration, selfStart and start.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      kotlin.collections.emptySet(), "duration")

  /**
   * javaObjectType yields the boxed java.lang.Float, because a List type parameter cannot be a
   * primitive. The list itself is non-null, so a JSON null for padding is rejected in fromJson.
   */
  private val listOfFloatAdapter: JsonAdapter<List<Float>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Float::class.javaObjectType), kotlin.collections.emptySet(), "padding")

  override fun toString(): String = "GeneratedJsonAdapter(MainImageVideo)"

  /**
   * Reads exactly one JSON object and always returns a new instance; it never returns null. Each
   * local stays null until its key is seen. If a key appears twice, the later value overwrites the
   * earlier one.
   */
  override fun fromJson(reader: JsonReader): MainImageVideo {
    var isFreeze: Boolean? = null
    var stroke: Stroke? = null
    // The *Set flags exist only for nullable properties, where null alone cannot tell "absent"
    // from "explicitly null". {"stroke":null} clears stroke, while an object with no stroke key
    // leaves the constructor's stroke untouched.
    var strokeSet = false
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
    // Throws if the next token is not the start of an object, so a bare array or primitive is
    // rejected before any field is read.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Non-null properties accept a missing key but not a JSON null: {"isFreeze":null} makes
        // unexpectedNull raise Moshi's JsonDataException, which aborts the whole read, and the
        // exception carries the reader's path.
        0 -> isFreeze = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFreeze",
            "isFreeze", reader)
        1 -> {
          // Unlike the non-null branches, this keeps a null result and records through strokeSet
          // that the key was present.
          stroke = nullableStrokeAdapter.fromJson(reader)
          strokeSet = true
        }
        2 -> {
          cropInfo = nullableCropInfoBeanAdapter.fromJson(reader)
          cropInfoSet = true
        }
        3 -> {
          filter = nullableFilterAdapter.fromJson(reader)
          filterSet = true
        }
        4 -> originalSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originalSource",
            "originalSource", reader)
        5 -> originalSourceHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originalSourceHeight",
            "originalSourceHeight", reader)
        6 -> originalSourceWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originalSourceWidth",
            "originalSourceWidth", reader)
        7 -> resize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resize", "resize",
            reader)
        8 -> {
          shape = nullableShapeAdapter.fromJson(reader)
          shapeSet = true
        }
        9 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
            "source", reader)
        10 -> sourceHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourceHeight",
            "sourceHeight", reader)
        11 -> sourceWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourceWidth",
            "sourceWidth", reader)
        // userTransform is the only object-typed property that is non-null, so a null value here
        // fails rather than clearing it.
        12 -> userTransform = transformAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("userTransform", "userTransform", reader)
        13 -> {
          animationIn = nullableAnimationAdapter.fromJson(reader)
          animationInSet = true
        }
        14 -> {
          animationOn = nullableAnimationAdapter.fromJson(reader)
          animationOnSet = true
        }
        15 -> {
          animationOut = nullableAnimationAdapter.fromJson(reader)
          animationOutSet = true
        }
        16 -> horizontalFlip = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("horizontalFlip", "horizontalFlip", reader)
        17 -> opacity = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("opacity",
            "opacity", reader)
        18 -> {
          transitionIn = nullableTransitionAdapter.fromJson(reader)
          transitionInSet = true
        }
        19 -> {
          transitionOut = nullableTransitionAdapter.fromJson(reader)
          transitionOutSet = true
        }
        20 -> verticalFlip = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("verticalFlip", "verticalFlip", reader)
        21 -> {
          category = nullableStringAdapter.fromJson(reader)
          categorySet = true
        }
        22 -> dragable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dragable",
            "dragable", reader)
        23 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
            "duration", reader)
        24 -> editable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("editable",
            "editable", reader)
        25 -> frozen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frozen",
            "frozen", reader)
        26 -> lock = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lock", "lock",
            reader)
        // Only a null padding list is rejected here; any checks on the list's elements are left to
        // listOfFloatAdapter.
        27 -> padding = listOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("padding",
            "padding", reader)
        28 -> rotatable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rotatable",
            "rotatable", reader)
        29 -> row = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("row", "row", reader)
        30 -> selfDuration = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("selfDuration", "selfDuration", reader)
        31 -> selfStart = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selfStart",
            "selfStart", reader)
        32 -> start = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start",
            reader)
        33 -> {
          title = nullableStringAdapter.fromJson(reader)
          titleSet = true
        }
        34 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
            reader)
        35 -> watermarkEnable = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("watermarkEnable", "watermarkEnable", reader)
        -1 -> {
          // Keys outside the options list are consumed together with their whole value, including
          // nested objects or arrays. Unknown fields are therefore ignored instead of failing the
          // read or desynchronising the reader.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace; without it the reader would remain inside this object for its
    // caller.
    reader.endObject()
    // Starts from the no-argument constructor, so every property the JSON did not supply keeps
    // whatever value that constructor gives it.
    val result = MainImageVideo().apply {
      // The elvis fallback reassigns the existing value when the key was absent. For example, JSON
      // without "opacity" leaves opacity at its default, while "opacity":0.5 sets it to 0.5.
      this.isFreeze = isFreeze ?: this.isFreeze
      // Assigned only when the key appeared, so an explicit null overwrites the default but
      // absence does not.
      if (strokeSet) this.stroke = stroke
      if (cropInfoSet) this.cropInfo = cropInfo
      if (filterSet) this.filter = filter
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
   * Writes every property in the same order as options. For a nullable property holding null, the
   * delegate writes a JSON null; whether that name/value pair then appears or is dropped depends
   * on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: MainImageVideo?) {
    // A null top-level value is refused rather than written as JSON null; callers that need nulls
    // must use the nullSafe() wrapper named in the message.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Each name must be written immediately before its value; JsonWriter throws if name is called
    // twice in a row or a value is written without a preceding name inside an object.
    writer.name("isFreeze")
    booleanAdapter.toJson(writer, value.isFreeze)
    writer.name("stroke")
    nullableStrokeAdapter.toJson(writer, value.stroke)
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
    // A non-null Transform is always written, so the output never contains a null userTransform
    // that fromJson would reject.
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
    // The list is written as a JSON array of numbers in element order, which listOfFloatAdapter
    // reads back in the same order.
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
    // uuid is written through the non-null delegate; together with source and originalSource it is
    // the only string that fromJson requires to be non-null when present.
    stringAdapter.toJson(writer, value.uuid)
    writer.name("watermarkEnable")
    booleanAdapter.toJson(writer, value.watermarkEnable)
    // Closes the object opened by beginObject; the writer rejects unbalanced begin and end calls.
    writer.endObject()
  }
}
