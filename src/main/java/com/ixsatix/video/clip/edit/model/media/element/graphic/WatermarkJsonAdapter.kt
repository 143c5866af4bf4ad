/*
 * Converts Watermark objects to and from JSON objects through Moshi. When reading, each key is
 * matched against a fixed table of 25 names, its value is decoded by a type-specific adapter and
 * held in a local, and only after the closing brace is a new Watermark built and the found values
 * copied onto it. When writing, the same 25 keys go out in the same order. The member adapters are
 * looked up once at construction and shared by all reads and writes; no other state is kept.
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
 * Uses the Moshi instance only while constructing, to look up adapters for every property type, so
 * a type Moshi cannot handle fails here rather than on the first read.
 */
class WatermarkJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Watermark>() {
  /**
   * A name's position in this list is the index selectName returns, and the branches in fromJson
   * are keyed on those indices, so inserting or reordering a name shifts every later branch; an
   * unknown key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("elementJson", "resize",
      "animationIn", "animationOn", "animationOut", "horizontalFlip", "opacity", "transitionIn",
      "transitionOut", "verticalFlip", "category", "dragable", "duration", "editable", "frozen",
      "lock", "padding", "rotatable", "row", "selfDuration", "selfStart", "start", "title", "uuid",
      "watermarkEnable")

  /**
   * One adapter per value type serves every property of that type, and the trailing name only
   * labels the first property that uses it; this non-null String adapter also reads and writes
   * uuid.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "elementJson")

  /**
   * Primitive int adapter shared by resize and row; a JSON null for either ends in an exception
   * instead of a stored value.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "resize")

  /**
   * Nullable adapter shared by the three animation properties, so a JSON null decodes to null and
   * is kept.
   */
  private val nullableAnimationAdapter: JsonAdapter<Animation?> =
      moshi.adapter(Animation::class.java, emptySet(), "animationIn")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "horizontalFlip")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "opacity")

  private val nullableTransitionAdapter: JsonAdapter<Transition?> =
      moshi.adapter(Transition::class.java, emptySet(), "transitionIn")

  /**
   * Used for category and title; unlike stringAdapter, which elementJson and uuid use, it accepts
   * null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "category")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "duration")

  /**
   * Elements are boxed Float because a List cannot hold primitives; padding itself must not be
   * null.
   */
  private val listOfFloatAdapter: JsonAdapter<List<Float>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType),
      emptySet(), "padding")

  /**
   * Capacity 31 is exactly the length of the finished label, 21 + 9 + 1 characters.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Watermark").append(')') }

  /**
   * Throws if the next token is not an object. A repeated key is simply read again and its last
   * value wins, since each branch overwrites its local.
   */
  override fun fromJson(reader: JsonReader): Watermark {
    reader.beginObject()
    var elementJson: String? = null
    var resize: Int? = null
    var animationIn: Animation? = null
    // The Set flags tell an explicit JSON null from a missing key for nullable properties:
    // {"animationIn": null} clears the default, while {} leaves it.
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
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are dropped: the name and its whole value, nested objects included, are
          // skipped so the reader stays aligned on the next key.
          reader.skipName()
          reader.skipValue()
        }
        // Non-null properties reject a JSON null with a JsonDataException naming the key and the
        // reader's path, so a null local after the loop can only mean the key was absent.
        0 -> elementJson = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "elementJson", "elementJson", reader)
        1 -> resize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resize", "resize",
            reader)
        2 -> {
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
        5 -> horizontalFlip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "horizontalFlip", "horizontalFlip", reader)
        6 -> opacity = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("opacity",
            "opacity", reader)
        7 -> {
          transitionIn = nullableTransitionAdapter.fromJson(reader)
          transitionInSet = true
        }
        8 -> {
          transitionOut = nullableTransitionAdapter.fromJson(reader)
          transitionOutSet = true
        }
        9 -> verticalFlip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "verticalFlip", "verticalFlip", reader)
        10 -> {
          category = nullableStringAdapter.fromJson(reader)
          categorySet = true
        }
        11 -> dragable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dragable",
            "dragable", reader)
        12 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
            "duration", reader)
        13 -> editable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("editable",
            "editable", reader)
        14 -> frozen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frozen",
            "frozen", reader)
        15 -> lock = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lock", "lock",
            reader)
        16 -> padding = listOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("padding",
            "padding", reader)
        17 -> rotatable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rotatable",
            "rotatable", reader)
        18 -> row = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("row", "row", reader)
        19 -> selfDuration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selfDuration",
            "selfDuration", reader)
        20 -> selfStart = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selfStart",
            "selfStart", reader)
        21 -> start = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start",
            reader)
        22 -> {
          title = nullableStringAdapter.fromJson(reader)
          titleSet = true
        }
        23 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
            reader)
        24 -> watermarkEnable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "watermarkEnable", "watermarkEnable", reader)
        else -> {
        }
      }
    }
    // Consumes the closing brace before the result is built, leaving the reader just past this
    // object.
    reader.endObject()
    // Absent properties keep the defaults of a freshly constructed Watermark.
    val result = Watermark()
    // The Elvis keeps the default whenever the local stayed null, which for this group happens
    // only when the key was missing.
    result.elementJson = elementJson ?: result.elementJson
    result.resize = resize ?: result.resize
    // Copied only when the key appeared, so an explicit null overwrites the default with null.
    if (animationInSet) {
      result.animationIn = animationIn
    }
    if (animationOnSet) {
      result.animationOn = animationOn
    }
    if (animationOutSet) {
      result.animationOut = animationOut
    }
    result.horizontalFlip = horizontalFlip ?: result.horizontalFlip
    result.opacity = opacity ?: result.opacity
    if (transitionInSet) {
      result.transitionIn = transitionIn
    }
    if (transitionOutSet) {
      result.transitionOut = transitionOut
    }
    result.verticalFlip = verticalFlip ?: result.verticalFlip
    if (categorySet) {
      result.category = category
    }
    result.dragable = dragable ?: result.dragable
    result.duration = duration ?: result.duration
    result.editable = editable ?: result.editable
    result.frozen = frozen ?: result.frozen
    result.lock = lock ?: result.lock
    result.padding = padding ?: result.padding
    result.rotatable = rotatable ?: result.rotatable
    result.row = row ?: result.row
    result.selfDuration = selfDuration ?: result.selfDuration
    result.selfStart = selfStart ?: result.selfStart
    result.start = start ?: result.start
    if (titleSet) {
      result.title = title
    }
    result.uuid = uuid ?: result.uuid
    result.watermarkEnable = watermarkEnable ?: result.watermarkEnable
    return result
  }

  /**
   * Writes every property in the order of the options table, including those holding null.
   */
  override fun toJson(writer: JsonWriter, value_: Watermark?) {
    if (value_ == null) {
      // A null Watermark cannot be written as an object; callers wanting JSON null must use the
      // nullSafe wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("elementJson")
    stringAdapter.toJson(writer, value_.elementJson)
    writer.name("resize")
    intAdapter.toJson(writer, value_.resize)
    writer.name("animationIn")
    // For a null value, Moshi's JsonWriter emits or drops the entry according to its
    // serializeNulls setting; when read back, a dropped key keeps the Watermark default while an
    // explicit null sets null.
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
