/*
 * Converts a Sticker to and from a JSON object with Moshi, using one key per Sticker property.
 * fromJson walks the object's keys and matches each one against the options table by index. It
 * decodes each value with the adapter for its type and holds it in a local variable. Only after
 * the object closes does it build a default Sticker and overwrite the properties that were read.
 * toJson writes the keys in the same fixed order, and each per-type adapter is fetched once from
 * the constructor's Moshi and shared by every field of that type.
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

class StickerJsonAdapter(moshi: Moshi) : JsonAdapter<Sticker>() {
  /**
   * The order of these names sets the indices that selectName returns and that the when branches
   * in fromJson test. Inserting, removing or reordering a name means renumbering every branch
   * after it, and any key missing from this list is treated as unknown and skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("elementJson",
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
      "watermarkEnable")

  /**
   * Non-null String adapter shared by elementJson and uuid. The name passed is only the first
   * field that uses it, and the adapters below follow the same pattern.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "elementJson")

  /**
   * Primitive int adapter used for both resize and row.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "resize")

  private val nullableAnimationAdapter: JsonAdapter<Animation?> =
      moshi.adapter(Animation::class.java, emptySet(), "animationIn")

  /**
   * One Boolean adapter serves all eight flag fields: horizontalFlip, verticalFlip, dragable,
   * editable, frozen, lock, rotatable and watermarkEnable.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "horizontalFlip")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "opacity")

  private val nullableTransitionAdapter: JsonAdapter<Transition?> =
      moshi.adapter(Transition::class.java, emptySet(), "transitionIn")

  /**
   * Nullable String adapter for category and title, the only two string fields that may decode to
   * null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "category")

  /**
   * Shared by duration, selfDuration, selfStart and start.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "duration")

  /**
   * Decodes padding from a JSON array of numbers into a List of Floats.
   */
  private val listOfFloatAdapter: JsonAdapter<List<Float>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType),
      emptySet(), "padding")

  override fun toString(): String = "GeneratedJsonAdapter(Sticker)"

  override fun fromJson(reader: JsonReader): Sticker {
    // Every local starts as null, so after the loop null means the key never appeared. For
    // non-nullable fields a present key cannot leave it null, because a JSON null is rejected
    // while reading.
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

    // Nullable fields need a separate flag because null is also a legal decoded value. If the key
    // is absent, the Sticker default is kept; an explicit null overwrites the default with null.
    var animationInSet = false
    var animationOnSet = false
    var animationOutSet = false
    var transitionInSet = false
    var transitionOutSet = false
    var categorySet = false
    var titleSet = false

    // The input must be a JSON object; any other token makes beginObject throw.
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, each occurrence is decoded and the last one wins.
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here is rejected with an exception instead of falling back to the default.
          // The same holds for every branch that ends in unexpectedNull.
          elementJson = stringAdapter.fromJson(reader)
                          ?: throw Util.unexpectedNull("elementJson",
                              "elementJson", reader)
        }
        1 -> {
          resize = intAdapter.fromJson(reader)
                   ?: throw Util.unexpectedNull("resize", "resize", reader)
        }
        2 -> {
          // There is no null check here: a null animation is stored, and the flag records that the
          // key was present.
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
          horizontalFlip = booleanAdapter.fromJson(reader)
                           ?: throw Util.unexpectedNull("horizontalFlip",
                               "horizontalFlip", reader)
        }
        6 -> {
          opacity = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("opacity", "opacity",
                        reader)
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
          verticalFlip = booleanAdapter.fromJson(reader)
                         ?: throw Util.unexpectedNull("verticalFlip",
                             "verticalFlip", reader)
        }
        10 -> {
          category = nullableStringAdapter.fromJson(reader)
          categorySet = true
        }
        11 -> {
          dragable = booleanAdapter.fromJson(reader)
                     ?: throw Util.unexpectedNull("dragable", "dragable",
                         reader)
        }
        12 -> {
          duration = longAdapter.fromJson(reader)
                     ?: throw Util.unexpectedNull("duration", "duration",
                         reader)
        }
        13 -> {
          editable = booleanAdapter.fromJson(reader)
                     ?: throw Util.unexpectedNull("editable", "editable",
                         reader)
        }
        14 -> {
          frozen = booleanAdapter.fromJson(reader)
                   ?: throw Util.unexpectedNull("frozen", "frozen",
                       reader)
        }
        15 -> {
          lock = booleanAdapter.fromJson(reader)
                 ?: throw Util.unexpectedNull("lock", "lock", reader)
        }
        16 -> {
          padding = listOfFloatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("padding", "padding",
                        reader)
        }
        17 -> {
          rotatable = booleanAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("rotatable", "rotatable",
                          reader)
        }
        18 -> {
          row = intAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("row", "row", reader)
        }
        19 -> {
          selfDuration = longAdapter.fromJson(reader)
                         ?: throw Util.unexpectedNull("selfDuration", "selfDuration", reader)
        }
        20 -> {
          selfStart = longAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("selfStart", "selfStart", reader)
        }
        21 -> {
          start = longAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("start", "start", reader)
        }
        22 -> {
          title = nullableStringAdapter.fromJson(reader)
          titleSet = true
        }
        23 -> {
          uuid = stringAdapter.fromJson(reader)
                 ?: throw Util.unexpectedNull("uuid", "uuid", reader)
        }
        24 -> {
          watermarkEnable = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("watermarkEnable", "watermarkEnable", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well leaves the reader at the next key, so extra keys in the
          // input never fail the parse.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so the caller's reader is left just after this object.
    reader.endObject()

    // Properties start from the no-argument Sticker constructor, so a missing key keeps that
    // default. For example, {"opacity":0.5,"title":null,"extra":1} yields opacity 0.5 and title
    // null, with extra ignored and every other property at its default.
    return Sticker().also {
      // The elvis keeps the existing value only when the key was absent; a JSON null never reaches
      // this point because it was rejected while reading.
      it.elementJson = elementJson ?: it.elementJson
      it.resize = resize ?: it.resize
      // Assigned only when the key appeared, even if its value was null.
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

  override fun toJson(writer: JsonWriter,
    sticker: Sticker?) {
    // A null Sticker is not written as JSON null. Callers that may pass null must wrap this
    // adapter with nullSafe().
    sticker ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

    // Keys are written in the order of the options table. For the nullable fields, a null value
    // goes through the writer's null handling, so whether that key appears depends on the writer's
    // serializeNulls setting.
    writer.beginObject()
    writer.name("elementJson")
    stringAdapter.toJson(writer, sticker.elementJson)
    writer.name("resize")
    intAdapter.toJson(writer, sticker.resize)
    writer.name("animationIn")
    nullableAnimationAdapter.toJson(writer, sticker.animationIn)
    writer.name("animationOn")
    nullableAnimationAdapter.toJson(writer, sticker.animationOn)
    writer.name("animationOut")
    nullableAnimationAdapter.toJson(writer, sticker.animationOut)
    writer.name("horizontalFlip")
    booleanAdapter.toJson(writer, sticker.horizontalFlip)
    writer.name("opacity")
    floatAdapter.toJson(writer, sticker.opacity)
    writer.name("transitionIn")
    nullableTransitionAdapter.toJson(writer, sticker.transitionIn)
    writer.name("transitionOut")
    nullableTransitionAdapter.toJson(writer, sticker.transitionOut)
    writer.name("verticalFlip")
    booleanAdapter.toJson(writer, sticker.verticalFlip)
    writer.name("category")
    nullableStringAdapter.toJson(writer, sticker.category)
    writer.name("dragable")
    booleanAdapter.toJson(writer, sticker.dragable)
    writer.name("duration")
    longAdapter.toJson(writer, sticker.duration)
    writer.name("editable")
    booleanAdapter.toJson(writer, sticker.editable)
    writer.name("frozen")
    booleanAdapter.toJson(writer, sticker.frozen)
    writer.name("lock")
    booleanAdapter.toJson(writer, sticker.lock)
    writer.name("padding")
    // padding is written as a JSON array, the same shape fromJson reads back.
    listOfFloatAdapter.toJson(writer, sticker.padding)
    writer.name("rotatable")
    booleanAdapter.toJson(writer, sticker.rotatable)
    writer.name("row")
    intAdapter.toJson(writer, sticker.row)
    writer.name("selfDuration")
    longAdapter.toJson(writer, sticker.selfDuration)
    writer.name("selfStart")
    longAdapter.toJson(writer, sticker.selfStart)
    writer.name("start")
    longAdapter.toJson(writer, sticker.start)
    writer.name("title")
    nullableStringAdapter.toJson(writer, sticker.title)
    writer.name("uuid")
    stringAdapter.toJson(writer, sticker.uuid)
    writer.name("watermarkEnable")
    booleanAdapter.toJson(writer, sticker.watermarkEnable)
    writer.endObject()
  }
}
