/*
 * Converts PipGifVideo objects to and from JSON objects with Moshi, using a fixed table of 34 key
 * names. Reading collects each recognised key into a local variable and skips unknown keys, and
 * only builds the PipGifVideo once the whole object has been consumed. Absent keys leave the
 * defaults set by PipGifVideo's no-argument constructor in place. Writing emits every property
 * under the same 34 names, in the same order as the lookup table. Both directions share the
 * per-type delegate adapters created once in the constructor.
 */
package com.ixsatix.video.clip.edit.model.media.element.video.pip

import com.ixsatix.module.photo.crop.common.bean.CropInfoBean
import com.ixsatix.video.clip.edit.model.media.Animation
import com.ixsatix.video.clip.edit.model.media.Filter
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
 * The delegate adapters are resolved from the supplied Moshi once, at construction, and reused for
 * every read and write.
 */
internal class PipGifVideoJsonAdapter(moshi: Moshi) : JsonAdapter<PipGifVideo>() {
  /**
   * The position of each name here is the index that selectName returns in fromJson, so inserting
   * or reordering a name shifts every branch of the when; for example "cropInfo" is 0 and
   * "watermarkEnable" is 33.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cropInfo", "filter", "originalSource", "originalSourceHeight", "originalSourceWidth", "resize", "shape", "source", "sourceHeight", "sourceWidth", "userTransform", "animationIn", "animationOn", "animationOut", "horizontalFlip", "opacity", "transitionIn", "transitionOut", "verticalFlip", "category", "dragable", "duration", "editable", "frozen", "lock", "padding", "rotatable", "row", "selfDuration", "selfStart", "start", "title", "uuid", "watermarkEnable")

  /**
   * Adapters are keyed by type, not by property: the last argument names only the first property
   * that uses it, and the same instance serves every other property of that type.
   */
  private val nullableCropInfoBeanAdapter: JsonAdapter<CropInfoBean?> =
      moshi.adapter(CropInfoBean::class.java, emptySet(), "cropInfo")

  private val nullableFilterAdapter: JsonAdapter<Filter?> = moshi.adapter(Filter::class.java,
      emptySet(), "filter")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "originalSource")

  /**
   * Built from the primitive Int type, so this adapter also reads row, resize and the source
   * dimensions, and rejects a JSON null rather than yielding a null Int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "originalSourceHeight")

  private val nullableShapeAdapter: JsonAdapter<Shape?> = moshi.adapter(Shape::class.java,
      emptySet(), "shape")

  private val transformAdapter: JsonAdapter<Transform> = moshi.adapter(Transform::class.java,
      emptySet(), "userTransform")

  private val nullableAnimationAdapter: JsonAdapter<Animation?> =
      moshi.adapter(Animation::class.java, emptySet(), "animationIn")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "horizontalFlip")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "opacity")

  private val nullableTransitionAdapter: JsonAdapter<Transition?> =
      moshi.adapter(Transition::class.java, emptySet(), "transitionIn")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "category")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "duration")

  /**
   * Padding is handled as a List of boxed Floats, which is why the parameterized type uses
   * javaObjectType rather than the primitive float.
   */
  private val listOfFloatAdapter: JsonAdapter<List<Float>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType),
          emptySet(), "padding")

  /**
   * The capacity 33 is the exact length of the result: "GeneratedJsonAdapter(" has 21 characters,
   * "PipGifVideo" has 11 and ")" has 1.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PipGifVideo").append(')')
  }

  /**
   * Keys may appear in any order because nothing is assigned to the result until endObject. If a
   * key repeats, the later value overwrites the earlier one.
   */
  public override fun fromJson(reader: JsonReader): PipGifVideo {
    // Every local starts as null, meaning "key not seen". For non-null properties a null therefore
    // always means absent, since a JSON null for them throws.
    var cropInfo: CropInfoBean? = null
    var filter: Filter? = null
    var originalSource: String? = null
    var originalSourceHeight: Int? = null
    var originalSourceWidth: Int? = null
    var resize: Int? = null
    var shape: Shape? = null
    var source: String? = null
    var sourceHeight: Int? = null
    var sourceWidth: Int? = null
    var userTransform: Transform? = null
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
    // Nullable properties are only applied when their key was present in the JSON.
    var cropInfoSet = false
    var filterSet = false
    var shapeSet = false
    var animationInSet = false
    var animationOnSet = false
    var animationOutSet = false
    var transitionInSet = false
    var transitionOutSet = false
    var categorySet = false
    var titleSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name that is not in the table.
      when (reader.selectName(options)) {
        0 -> {
          cropInfo = nullableCropInfoBeanAdapter.fromJson(reader)
          cropInfoSet = true
        }
        1 -> {
          filter = nullableFilterAdapter.fromJson(reader)
          filterSet = true
        }
        // A non-null property that holds JSON null fails the whole read with a JsonDataException
        // naming the property, instead of keeping the default.
        2 -> originalSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originalSource",
            "originalSource", reader)
        3 -> originalSourceHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originalSourceHeight",
            "originalSourceHeight", reader)
        4 -> originalSourceWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originalSourceWidth",
            "originalSourceWidth", reader)
        5 -> resize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resize", "resize",
            reader)
        6 -> {
          shape = nullableShapeAdapter.fromJson(reader)
          shapeSet = true
        }
        7 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
            "source", reader)
        8 -> sourceHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourceHeight",
            "sourceHeight", reader)
        9 -> sourceWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourceWidth",
            "sourceWidth", reader)
        10 -> userTransform = transformAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userTransform",
            "userTransform", reader)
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
        14 -> horizontalFlip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("horizontalFlip",
            "horizontalFlip", reader)
        15 -> opacity = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("opacity",
            "opacity", reader)
        16 -> {
          transitionIn = nullableTransitionAdapter.fromJson(reader)
          transitionInSet = true
        }
        17 -> {
          transitionOut = nullableTransitionAdapter.fromJson(reader)
          transitionOutSet = true
        }
        18 -> verticalFlip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verticalFlip",
            "verticalFlip", reader)
        19 -> {
          category = nullableStringAdapter.fromJson(reader)
          categorySet = true
        }
        20 -> dragable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dragable",
            "dragable", reader)
        21 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
            "duration", reader)
        22 -> editable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("editable",
            "editable", reader)
        23 -> frozen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frozen",
            "frozen", reader)
        24 -> lock = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lock", "lock",
            reader)
        // A null padding list is rejected, but an empty JSON array is accepted and replaces the
        // default with an empty list.
        25 -> padding = listOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("padding",
            "padding", reader)
        26 -> rotatable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rotatable",
            "rotatable", reader)
        27 -> row = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("row", "row", reader)
        28 -> selfDuration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selfDuration",
            "selfDuration", reader)
        29 -> selfStart = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selfStart",
            "selfStart", reader)
        30 -> start = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start",
            reader)
        31 -> {
          title = nullableStringAdapter.fromJson(reader)
          titleSet = true
        }
        32 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
            reader)
        33 -> watermarkEnable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("watermarkEnable",
            "watermarkEnable", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader positioned on the next key, so
          // unknown or newer fields do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The object is created first with its constructor defaults, and each property is then
    // overwritten only when its key was read.
    return PipGifVideo().also {
      // Example: {"cropInfo":null} sets cropInfoSet, so the default is replaced with null; if the
      // key is absent, the default stays.
      if (cropInfoSet) {
        it.cropInfo = cropInfo
      }
      if (filterSet) {
        it.filter = filter
      }
      // For non-null properties the elvis falls back to the instance's own value, so an absent key
      // is a no-op; {"opacity":0.5} yields opacity 0.5f.
      it.originalSource = originalSource ?: it.originalSource
      it.originalSourceHeight = originalSourceHeight ?: it.originalSourceHeight
      it.originalSourceWidth = originalSourceWidth ?: it.originalSourceWidth
      it.resize = resize ?: it.resize
      if (shapeSet) {
        it.shape = shape
      }
      it.source = source ?: it.source
      it.sourceHeight = sourceHeight ?: it.sourceHeight
      it.sourceWidth = sourceWidth ?: it.sourceWidth
      it.userTransform = userTransform ?: it.userTransform
      if (animationInSet) {
        it.animationIn = animationIn
      }
      if (animationOnSet) {
        it.animationOn = animationOn
      }
      if (animationOutSet) {
        it.animationOut = animationOut
      }
      it.horizontalFlip = horizontalFlip ?: it.horizontalFlip
      it.opacity = opacity ?: it.opacity
      if (transitionInSet) {
        it.transitionIn = transitionIn
      }
      if (transitionOutSet) {
        it.transitionOut = transitionOut
      }
      it.verticalFlip = verticalFlip ?: it.verticalFlip
      if (categorySet) {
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
      if (titleSet) {
        it.title = title
      }
      it.uuid = uuid ?: it.uuid
      it.watermarkEnable = watermarkEnable ?: it.watermarkEnable
    }
  }

  /**
   * Writes all 34 keys regardless of their values. How null values for the nullable properties
   * appear in the output is left to the delegate adapters and the writer.
   */
  override fun toJson(writer: JsonWriter, value_: PipGifVideo?) {
    // This adapter does not accept a null object; a caller that needs to write null must wrap it
    // with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cropInfo")
    // Key order here matches the options table, so output written here can be read back by
    // fromJson key for key.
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
    // userTransform is written with the non-null adapter, matching fromJson, which rejects a null
    // userTransform.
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
    // Closes the object begun at beginObject; every name/value pair above must lie between these
    // two calls.
    writer.endObject()
  }
}
