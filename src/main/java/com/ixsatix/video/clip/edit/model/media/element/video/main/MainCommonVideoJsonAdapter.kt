/*
 * Converts MainCommonVideo objects to and from JSON objects through Moshi, one property at a time.
 * The constructor asks the Moshi instance for one delegate adapter per value type, and several
 * properties of the same type share each delegate. fromJson matches each incoming key against a
 * fixed option table and decodes the value into a local variable. It then creates a
 * MainCommonVideo with its no-argument constructor and overwrites only the properties whose keys
 * were present. toJson writes all forty properties in the same order as the option table, so
 * output from toJson can be read back by fromJson.
 */
package com.ixsatix.video.clip.edit.model.media.element.video.main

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

class MainCommonVideoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MainCommonVideo>() {
  /**
   * The position of each name here is the index that selectName returns, and the branches in
   * fromJson depend on it. For example, "speed" sits at position 4, so a "speed" key goes to
   * branch 4. To add a property, append its name here and add a fromJson branch with the matching
   * index, or decoded values will land in the wrong variables.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fps", "inflexion",
      "isMute", "isReversed", "speed", "volume", "cropInfo", "filter", "originalSource",
      "originalSourceHeight", "originalSourceWidth", "resize", "shape", "source",
      "sourceHeight", "sourceWidth", "userTransform", "animationIn", "animationOn",
      "animationOut", "horizontalFlip", "opacity", "transitionIn", "transitionOut",
      "verticalFlip", "category", "dragable", "duration", "editable", "frozen", "lock",
      "padding", "rotatable", "row", "selfDuration", "selfStart", "start", "title", "uuid",
      "watermarkEnable")

  /**
   * The name passed as the last argument only labels the first property that uses this adapter.
   * The same float delegate also decodes and encodes speed, volume and opacity.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "fps")

  /**
   * Nullable delegates like this one return null for a JSON null. fromJson keeps that null instead
   * of rejecting it.
   */
  private val nullableInflexionAdapter: JsonAdapter<Inflexion?> =
      moshi.adapter(Inflexion::class.java, emptySet(), "inflexion")

  /**
   * Shared by all ten Boolean properties, from isMute through watermarkEnable. fromJson adds its
   * own null check after each call.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isMute")

  private val nullableCropInfoBeanAdapter: JsonAdapter<CropInfoBean?> =
      moshi.adapter(CropInfoBean::class.java, emptySet(), "cropInfo")

  private val nullableFilterAdapter: JsonAdapter<Filter?> = moshi.adapter(Filter::class.java,
      emptySet(), "filter")

  /**
   * Non-null String delegate for originalSource, source and uuid. A JSON null for any of these
   * keys makes fromJson throw, unlike nullableStringAdapter, which accepts null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "originalSource")

  /**
   * Shared by originalSourceHeight, originalSourceWidth, resize, sourceHeight, sourceWidth and
   * row.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "originalSourceHeight")

  private val nullableShapeAdapter: JsonAdapter<Shape?> = moshi.adapter(Shape::class.java,
      emptySet(), "shape")

  private val transformAdapter: JsonAdapter<Transform> = moshi.adapter(Transform::class.java,
      emptySet(), "userTransform")

  private val nullableAnimationAdapter: JsonAdapter<Animation?> =
      moshi.adapter(Animation::class.java, emptySet(), "animationIn")

  private val nullableTransitionAdapter: JsonAdapter<Transition?> =
      moshi.adapter(Transition::class.java, emptySet(), "transitionIn")

  /**
   * Used for category and title, the two String properties that may hold null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "category")

  /**
   * Shared by the four Long timing properties: duration, selfDuration, selfStart and start.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "duration")

  /**
   * The element type uses javaObjectType, the boxed java.lang.Float, because a List type argument
   * must be a class type, not the primitive float.
   */
  private val listOfFloatAdapter: JsonAdapter<List<Float>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType),
      emptySet(), "padding")

  /**
   * The capacity 37 is the 21 + 15 + 1 characters appended, so the builder never has to grow.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("MainCommonVideo").append(')') }

  /**
   * Reads one JSON object. Unknown keys are skipped, and a key that appears twice keeps its last
   * value, because each branch simply reassigns its local variable.
   */
  override fun fromJson(reader: JsonReader): MainCommonVideo {
    // A null local means the key was not seen. For non-null properties that is enough, because a
    // JSON null for them throws before anything is assigned.
    var fps: Float? = null
    var inflexion: Inflexion? = null
    // Nullable properties need these separate flags, because null is a legal decoded value and
    // cannot also mean the key was absent.
    var inflexionSet: Boolean = false
    var isMute: Boolean? = null
    var isReversed: Boolean? = null
    var speed: Float? = null
    var volume: Float? = null
    var cropInfo: CropInfoBean? = null
    var cropInfoSet: Boolean = false
    var filter: Filter? = null
    var filterSet: Boolean = false
    var originalSource: String? = null
    var originalSourceHeight: Int? = null
    var originalSourceWidth: Int? = null
    var resize: Int? = null
    var shape: Shape? = null
    var shapeSet: Boolean = false
    var source: String? = null
    var sourceHeight: Int? = null
    var sourceWidth: Int? = null
    var userTransform: Transform? = null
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
    // The reader throws if the next token is not the start of an object, so a JSON array or a bare
    // value is rejected here.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Util.unexpectedNull builds an exception naming the property, the JSON key and the
        // reader's current path. Throwing it stops decoding with no partial object returned.
        0 -> fps = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fps", "fps", reader)
        // Storing a JSON null here is deliberate. The flag set next to it tells the build step to
        // copy that null onto the result.
        1 -> {
          inflexion = nullableInflexionAdapter.fromJson(reader)
          inflexionSet = true
        }
        2 -> isMute = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMute",
            "isMute", reader)
        3 -> isReversed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isReversed",
            "isReversed", reader)
        4 -> speed = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speed", "speed",
            reader)
        5 -> volume = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("volume", "volume",
            reader)
        6 -> {
          cropInfo = nullableCropInfoBeanAdapter.fromJson(reader)
          cropInfoSet = true
        }
        7 -> {
          filter = nullableFilterAdapter.fromJson(reader)
          filterSet = true
        }
        8 -> originalSource = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("originalSource", "originalSource", reader)
        9 -> originalSourceHeight = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("originalSourceHeight", "originalSourceHeight", reader)
        10 -> originalSourceWidth = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("originalSourceWidth", "originalSourceWidth", reader)
        11 -> resize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resize", "resize",
            reader)
        12 -> {
          shape = nullableShapeAdapter.fromJson(reader)
          shapeSet = true
        }
        13 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
            "source", reader)
        14 -> sourceHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourceHeight",
            "sourceHeight", reader)
        15 -> sourceWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourceWidth",
            "sourceWidth", reader)
        16 -> userTransform = transformAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("userTransform", "userTransform", reader)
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
        20 -> horizontalFlip = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("horizontalFlip", "horizontalFlip", reader)
        21 -> opacity = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("opacity",
            "opacity", reader)
        22 -> {
          transitionIn = nullableTransitionAdapter.fromJson(reader)
          transitionInSet = true
        }
        23 -> {
          transitionOut = nullableTransitionAdapter.fromJson(reader)
          transitionOutSet = true
        }
        24 -> verticalFlip = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("verticalFlip", "verticalFlip", reader)
        25 -> {
          category = nullableStringAdapter.fromJson(reader)
          categorySet = true
        }
        26 -> dragable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dragable",
            "dragable", reader)
        27 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
            "duration", reader)
        28 -> editable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("editable",
            "editable", reader)
        29 -> frozen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frozen",
            "frozen", reader)
        30 -> lock = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lock", "lock",
            reader)
        // A null for the whole list throws. A present list replaces the default list as one value
        // rather than being merged with it.
        31 -> padding = listOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("padding",
            "padding", reader)
        32 -> rotatable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rotatable",
            "rotatable", reader)
        33 -> row = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("row", "row", reader)
        34 -> selfDuration = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("selfDuration", "selfDuration", reader)
        35 -> selfStart = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selfStart",
            "selfStart", reader)
        36 -> start = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start",
            reader)
        37 -> {
          title = nullableStringAdapter.fromJson(reader)
          titleSet = true
        }
        38 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
            reader)
        39 -> watermarkEnable = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("watermarkEnable", "watermarkEnable", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested objects or arrays. Without it,
          // the loop would read the value as the next name and fail.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace. The reader throws here if the object did not end where the loop
    // stopped.
    reader.endObject()
    // Property defaults come from MainCommonVideo's own initializers. Every property assigned
    // below must be mutable for this build step to work.
    val result = MainCommonVideo()
    // The elvis operator keeps the default when the key was absent. For example, for
    // {"speed":2.0}, speed becomes 2.0 and fps keeps its initial value.
    result.fps = fps ?: result.fps
    // Only an explicit key changes a nullable property. "inflexion": null clears the default to
    // null, while a missing key leaves the default in place.
    if (inflexionSet) {
      result.inflexion = inflexion
    }
    result.isMute = isMute ?: result.isMute
    result.isReversed = isReversed ?: result.isReversed
    result.speed = speed ?: result.speed
    result.volume = volume ?: result.volume
    if (cropInfoSet) {
      result.cropInfo = cropInfo
    }
    // Same rule as inflexion. {"filter":null} sets filter to null, and input without a "filter"
    // key keeps whatever the constructor assigned.
    if (filterSet) {
      result.filter = filter
    }
    result.originalSource = originalSource ?: result.originalSource
    result.originalSourceHeight = originalSourceHeight ?: result.originalSourceHeight
    result.originalSourceWidth = originalSourceWidth ?: result.originalSourceWidth
    result.resize = resize ?: result.resize
    if (shapeSet) {
      result.shape = shape
    }
    result.source = source ?: result.source
    result.sourceHeight = sourceHeight ?: result.sourceHeight
    result.sourceWidth = sourceWidth ?: result.sourceWidth
    // userTransform is never left null by this method. It is either the decoded non-null Transform
    // or the constructor's default.
    result.userTransform = userTransform ?: result.userTransform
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
    // category and title follow the nullable rule, so an explicit null overrides even a non-null
    // default.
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
    // Properties missing from the input come back with their defaults rather than causing an
    // error. Only explicit nulls in non-null fields fail.
    return result
  }

  /**
   * Writes every property in the order of the option table, so property names and delegates must
   * stay in step with fromJson.
   */
  override fun toJson(writer: JsonWriter, value: MainCommonVideo?) {
    // A null top-level value is rejected here. The message points to nullSafe(), which wraps this
    // adapter so that a null value is written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Non-null properties are always written with a value. A null nullable property is passed to
    // its delegate as null, and the writer's serializeNulls setting decides whether that key
    // appears.
    writer.beginObject()
    writer.name("fps")
    floatAdapter.toJson(writer, value.fps)
    writer.name("inflexion")
    // Any of these nullable delegates accepts null and writes a JSON null for it.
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
    // Uses the non-null Transform delegate, matching fromJson, which rejects a JSON null for
    // userTransform.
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
    // The list is written element by element through the boxed-Float list delegate, the same one
    // fromJson reads with.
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
    // title goes through the nullable String delegate, the same as category. uuid, next, goes
    // through the non-null one.
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("watermarkEnable")
    booleanAdapter.toJson(writer, value.watermarkEnable)
    // Closes the object opened at the top of this method. Each name written above must be followed
    // by exactly one value, or the writer will throw.
    writer.endObject()
  }
}
