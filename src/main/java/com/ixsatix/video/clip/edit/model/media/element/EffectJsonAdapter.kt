/*
 * Converts Effect objects to and from JSON objects with Moshi, handing each property to a per-type
 * adapter that is fetched once from the Moshi instance at construction. Reading matches keys
 * against a fixed name table and holds the values in locals. It then copies them onto a fresh
 * Effect, so absent keys keep that object's defaults. Writing emits all thirty properties in the
 * table's order, so the table, the when branches, the apply block and toJson must list the same
 * properties for a round trip to keep every value.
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

class EffectJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Effect>() {
  /**
   * The position of each name is the index selectName returns and the when in fromJson switches
   * on, so a new name must be appended here and given its own branch; a key not in the table
   * yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("blendMode", "loop",
      "materialId", "resize", "source", "sourceHeight", "sourceWidth", "animationIn",
      "animationOn", "animationOut", "horizontalFlip", "opacity", "transitionIn",
      "transitionOut", "verticalFlip", "category", "dragable", "duration", "editable", "frozen",
      "lock", "padding", "rotatable", "row", "selfDuration", "selfStart", "start", "title", "uuid",
      "watermarkEnable")

  /**
   * Adapters are per type and shared by every property of that type; the trailing name only labels
   * the lookup, and this nullable string adapter also serves category and title.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "blendMode")

  /**
   * Serves all nine boolean properties: loop, both flips, dragable, editable, frozen, lock,
   * rotatable and watermarkEnable.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "loop")

  /**
   * Shared by materialId, duration, selfDuration, selfStart and start.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "materialId")

  /**
   * Shared by resize, sourceHeight, sourceWidth and row.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "resize")

  /**
   * Used for source and uuid, whose null values fromJson rejects, unlike the nullable string
   * adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "source")

  /**
   * One adapter serves animationIn, animationOn and animationOut.
   */
  private val nullableAnimationAdapter: JsonAdapter<Animation?> = moshi.adapter(Animation::class.java,
      emptySet(), "animationIn")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "opacity")

  private val nullableTransitionAdapter: JsonAdapter<Transition?> =
      moshi.adapter(Transition::class.java, emptySet(), "transitionIn")

  /**
   * The element type is the boxed Float because a generic List cannot hold the primitive; only
   * padding uses this adapter.
   */
  private val listOfFloatAdapter: JsonAdapter<List<Float>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Float::class.javaObjectType), emptySet(), "padding")

  /**
   * The capacity 28 equals the length of the label being built, so the builder never has to grow.
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Effect").append(')')
    }

  /**
   * Expects the reader at the start of an object and consumes it through endObject, so on return
   * the reader sits just past that object.
   */
  override fun fromJson(reader: JsonReader): Effect {
    reader.beginObject()
    // Each local stays null until its key is seen; nullable properties also carry a Set flag,
    // because null alone cannot tell an explicit JSON null from an absent key.
    var blendMode: String? = null
    var blendModeSet = false
    var loop: Boolean? = null
    var materialId: Long? = null
    var resize: Int? = null
    var source: String? = null
    var sourceHeight: Int? = null
    var sourceWidth: Int? = null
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
    // Keys may come in any order, and a repeated key overwrites the earlier value because the
    // local is simply reassigned.
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit null is kept as a real value, and the flag records that the key appeared.
        0 -> {
          blendMode = this.nullableStringAdapter.fromJson(reader)
          blendModeSet = true
        }
        // For a non-null property a null result stops parsing with an error naming the property
        // and the reader's path.
        1 -> loop = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loop",
            "loop", reader)
        2 -> materialId = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("materialId",
            "materialId", reader)
        3 -> resize = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resize",
            "resize", reader)
        4 -> source = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
            "source", reader)
        5 -> sourceHeight = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourceHeight",
            "sourceHeight", reader)
        6 -> sourceWidth = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourceWidth",
            "sourceWidth", reader)
        7 -> {
          animationIn = this.nullableAnimationAdapter.fromJson(reader)
          animationInSet = true
        }
        8 -> {
          animationOn = this.nullableAnimationAdapter.fromJson(reader)
          animationOnSet = true
        }
        9 -> {
          animationOut = this.nullableAnimationAdapter.fromJson(reader)
          animationOutSet = true
        }
        10 -> horizontalFlip = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("horizontalFlip",
            "horizontalFlip", reader)
        11 -> opacity = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("opacity",
            "opacity", reader)
        12 -> {
          transitionIn = this.nullableTransitionAdapter.fromJson(reader)
          transitionInSet = true
        }
        13 -> {
          transitionOut = this.nullableTransitionAdapter.fromJson(reader)
          transitionOutSet = true
        }
        14 -> verticalFlip = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verticalFlip",
            "verticalFlip", reader)
        15 -> {
          category = this.nullableStringAdapter.fromJson(reader)
          categorySet = true
        }
        16 -> dragable = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dragable",
            "dragable", reader)
        17 -> duration = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
            "duration", reader)
        18 -> editable = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("editable",
            "editable", reader)
        19 -> frozen = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frozen",
            "frozen", reader)
        20 -> lock = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lock",
            "lock", reader)
        // Only the list itself must be non-null here; its elements are read by the nested Float
        // adapter.
        21 -> padding = this.listOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("padding",
            "padding", reader)
        22 -> rotatable = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rotatable",
            "rotatable", reader)
        23 -> row = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("row", "row",
            reader)
        24 -> selfDuration = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selfDuration",
            "selfDuration", reader)
        25 -> selfStart = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selfStart",
            "selfStart", reader)
        26 -> start = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start",
            "start", reader)
        27 -> {
          title = this.nullableStringAdapter.fromJson(reader)
          titleSet = true
        }
        28 -> uuid = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
            reader)
        29 -> watermarkEnable = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("watermarkEnable",
            "watermarkEnable", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed, since the name and its value are separate tokens and the next
          // loop pass must start at a name.
          reader.skipValue()
        }
      }
    }
    // The object is closed before anything is built, so malformed trailing content fails before an
    // Effect is created.
    reader.endObject()
    // Starts from Effect()'s defaults: for example {"title":null} clears title through titleSet,
    // while {} leaves the default title untouched.
    return Effect().apply {
      if (blendModeSet) this.blendMode = blendMode
      // If the JSON had no loop key the local is still null, and the Elvis assigns the current
      // default back to itself.
      this.loop = loop ?: this.loop
      this.materialId = materialId ?: this.materialId
      this.resize = resize ?: this.resize
      this.source = source ?: this.source
      this.sourceHeight = sourceHeight ?: this.sourceHeight
      this.sourceWidth = sourceWidth ?: this.sourceWidth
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
      // An absent padding keeps the default list; a present one replaces it whole rather than
      // merging.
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
  }

  /**
   * A null Effect is rejected; callers that must write null need the nullSafe wrapper that the
   * message names.
   */
  override fun toJson(writer: JsonWriter, value: Effect?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names and order match the options table; nullable properties hand their null to the nullable
    // adapters.
    writer.beginObject()
    writer.name("blendMode")
    this.nullableStringAdapter.toJson(writer, value.blendMode)
    writer.name("loop")
    this.booleanAdapter.toJson(writer, value.loop)
    writer.name("materialId")
    this.longAdapter.toJson(writer, value.materialId)
    writer.name("resize")
    this.intAdapter.toJson(writer, value.resize)
    writer.name("source")
    // source and uuid use the non-null string adapter, mirroring the read side that rejects null
    // for them.
    this.stringAdapter.toJson(writer, value.source)
    writer.name("sourceHeight")
    this.intAdapter.toJson(writer, value.sourceHeight)
    writer.name("sourceWidth")
    this.intAdapter.toJson(writer, value.sourceWidth)
    writer.name("animationIn")
    this.nullableAnimationAdapter.toJson(writer, value.animationIn)
    writer.name("animationOn")
    this.nullableAnimationAdapter.toJson(writer, value.animationOn)
    writer.name("animationOut")
    this.nullableAnimationAdapter.toJson(writer, value.animationOut)
    writer.name("horizontalFlip")
    this.booleanAdapter.toJson(writer, value.horizontalFlip)
    writer.name("opacity")
    this.floatAdapter.toJson(writer, value.opacity)
    writer.name("transitionIn")
    this.nullableTransitionAdapter.toJson(writer, value.transitionIn)
    writer.name("transitionOut")
    this.nullableTransitionAdapter.toJson(writer, value.transitionOut)
    writer.name("verticalFlip")
    this.booleanAdapter.toJson(writer, value.verticalFlip)
    writer.name("category")
    this.nullableStringAdapter.toJson(writer, value.category)
    writer.name("dragable")
    this.booleanAdapter.toJson(writer, value.dragable)
    writer.name("duration")
    this.longAdapter.toJson(writer, value.duration)
    writer.name("editable")
    this.booleanAdapter.toJson(writer, value.editable)
    writer.name("frozen")
    this.booleanAdapter.toJson(writer, value.frozen)
    writer.name("lock")
    this.booleanAdapter.toJson(writer, value.lock)
    writer.name("padding")
    // The list is written as a JSON array of numbers, matching what fromJson reads for padding.
    this.listOfFloatAdapter.toJson(writer, value.padding)
    writer.name("rotatable")
    this.booleanAdapter.toJson(writer, value.rotatable)
    writer.name("row")
    this.intAdapter.toJson(writer, value.row)
    writer.name("selfDuration")
    this.longAdapter.toJson(writer, value.selfDuration)
    writer.name("selfStart")
    this.longAdapter.toJson(writer, value.selfStart)
    writer.name("start")
    this.longAdapter.toJson(writer, value.start)
    writer.name("title")
    this.nullableStringAdapter.toJson(writer, value.title)
    writer.name("uuid")
    // Written as a plain string, which the read side requires to be non-null.
    this.stringAdapter.toJson(writer, value.uuid)
    writer.name("watermarkEnable")
    this.booleanAdapter.toJson(writer, value.watermarkEnable)
    // Closing the object here pairs with beginObject, and a JSON object is complete only after
    // this call.
    writer.endObject()
  }
}
