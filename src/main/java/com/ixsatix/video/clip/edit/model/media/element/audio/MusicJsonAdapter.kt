/*
 * Converts Music objects to and from JSON objects with Moshi, handing each property to a per-type
 * adapter that is built once in the constructor from the given Moshi instance. Reading matches
 * each key against a fixed name table and collects the values into local variables. Only after the
 * whole object is consumed are they copied onto a freshly constructed Music, so absent keys keep
 * that instance's defaults. Writing emits all twenty-three properties in one fixed order. Adapters
 * for the same type, such as the Long or Boolean ones, are shared across every property of that
 * type.
 */
package com.ixsatix.video.clip.edit.model.media.element.audio

import com.ixsatix.video.clip.edit.model.Checkpoint
import com.ixsatix.video.clip.edit.model.media.Inflexion
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class MusicJsonAdapter(moshi: Moshi) : JsonAdapter<Music>() {

  /**
   * The position of each name here is the index selectName returns and the when branch in fromJson
   * that handles it. Reordering, inserting or removing a name therefore requires renumbering those
   * branches, and the names written in toJson must be spelled the same way.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("checkpoints", "materialId",
      "type", "inflexion", "isMute", "source", "volume", "category", "dragable", "duration",
      "editable", "frozen", "lock", "padding", "resize", "rotatable", "row", "selfDuration",
      "selfStart", "start", "title", "uuid", "watermarkEnable")

  private val mutableListOfCheckpointAdapter: JsonAdapter<List<Checkpoint>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, Checkpoint::class.java),
      emptySet(), "checkpoints")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "materialId")

  private val typeAdapter: JsonAdapter<Music.Type> = moshi.adapter(Music.Type::class.java,
      emptySet(), "type")

  private val nullableInflexionAdapter: JsonAdapter<Inflexion?> =
      moshi.adapter(Inflexion::class.java, emptySet(), "inflexion")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isMute")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "source")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "volume")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "category")

  /**
   * The element type uses Float's boxed Java class because a collection type argument cannot be
   * the primitive float that Float::class.java gives.
   */
  private val listOfFloatAdapter: JsonAdapter<List<Float>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, Float::class.javaObjectType), emptySet(),
      "padding")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "resize")

  /**
   * The capacity 27 is exactly the length of the finished label: 21 characters for the prefix, 5
   * for Music and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Music").append(')')
  }

  /**
   * Reads one JSON object into a new Music and throws JsonDataException when a non-nullable
   * property is given an explicit null. A key that appears twice keeps its last value, because
   * each branch simply reassigns its local.
   */
  override fun fromJson(reader: JsonReader): Music {
    var checkpoints: List<Checkpoint>? = null
    var materialId: Long? = null
    var type: Music.Type? = null
    var inflexion: Inflexion? = null
    // Nullable properties need a separate flag because a null local cannot tell an explicit JSON
    // null from an absent key. With the flag, an inflexion key set to null clears the default,
    // while an object without that key leaves the default in place.
    var isInflexionSet = false
    var isMute: Boolean? = null
    var source: String? = null
    var volume: Float? = null
    var category: String? = null
    var isCategorySet = false
    var dragable: Boolean? = null
    var duration: Long? = null
    var editable: Boolean? = null
    var frozen: Boolean? = null
    var lock: Boolean? = null
    var padding: List<Float>? = null
    var resize: Int? = null
    var rotatable: Boolean? = null
    var row: Int? = null
    var selfDuration: Long? = null
    var selfStart: Long? = null
    var start: Long? = null
    var title: String? = null
    var isTitleSet = false
    var uuid: String? = null
    var watermarkEnable: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // The elvis throw turns a JSON null into an error that names both the property and the
          // JSON key (here the same string) along with the reader's path. Every non-nullable
          // branch below follows this pattern.
          checkpoints = mutableListOfCheckpointAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("checkpoints", "checkpoints", reader)
        }
        1 -> {
          materialId = longAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("materialId", "materialId", reader)
        }
        2 -> {
          type = typeAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("type", "type", reader)
        }
        3 -> {
          inflexion = nullableInflexionAdapter.fromJson(reader)
          isInflexionSet = true
        }
        4 -> {
          isMute = booleanAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("isMute", "isMute", reader)
        }
        5 -> {
          source = stringAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("source", "source", reader)
        }
        6 -> {
          volume = floatAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("volume", "volume", reader)
        }
        7 -> {
          category = nullableStringAdapter.fromJson(reader)
          isCategorySet = true
        }
        8 -> {
          dragable = booleanAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("dragable", "dragable", reader)
        }
        9 -> {
          duration = longAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("duration", "duration", reader)
        }
        10 -> {
          editable = booleanAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("editable", "editable", reader)
        }
        11 -> {
          frozen = booleanAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("frozen", "frozen", reader)
        }
        12 -> {
          lock = booleanAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("lock", "lock", reader)
        }
        13 -> {
          padding = listOfFloatAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("padding", "padding", reader)
        }
        14 -> {
          resize = intAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("resize", "resize", reader)
        }
        15 -> {
          rotatable = booleanAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("rotatable", "rotatable", reader)
        }
        16 -> {
          row = intAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("row", "row", reader)
        }
        17 -> {
          selfDuration = longAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("selfDuration", "selfDuration", reader)
        }
        18 -> {
          selfStart = longAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("selfStart", "selfStart", reader)
        }
        19 -> {
          start = longAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("start", "start", reader)
        }
        20 -> {
          title = nullableStringAdapter.fromJson(reader)
          isTitleSet = true
        }
        21 -> {
          uuid = stringAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("uuid", "uuid", reader)
        }
        22 -> {
          watermarkEnable = booleanAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("watermarkEnable", "watermarkEnable", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value leaves the reader at the next key, so
          // unrecognized keys are tolerated rather than rejected.
          reader.skipValue()
        }
      }
    }
    // Closing the object checks that the reader sits at the closing brace and moves past it, so a
    // caller reading an enclosing array or object can continue.
    reader.endObject()
    // Music is built with its no-argument constructor and then mutated, so every property assigned
    // here must be a var. A local that is still null means its key was absent, and the
    // constructor's default stays. For example, JSON containing only a volume of 0.5 yields a
    // Music with volume 0.5 and every other property at its default.
    return Music().apply {
      this.checkpoints = checkpoints ?: this.checkpoints
      this.materialId = materialId ?: this.materialId
      this.type = type ?: this.type
      // Only the three flagged properties can be set to null here; the others never receive null
      // because their branches throw on it.
      if (isInflexionSet) {
        this.inflexion = inflexion
      }
      this.isMute = isMute ?: this.isMute
      this.source = source ?: this.source
      this.volume = volume ?: this.volume
      if (isCategorySet) {
        this.category = category
      }
      this.dragable = dragable ?: this.dragable
      this.duration = duration ?: this.duration
      this.editable = editable ?: this.editable
      this.frozen = frozen ?: this.frozen
      this.lock = lock ?: this.lock
      this.padding = padding ?: this.padding
      this.resize = resize ?: this.resize
      this.rotatable = rotatable ?: this.rotatable
      this.row = row ?: this.row
      this.selfDuration = selfDuration ?: this.selfDuration
      this.selfStart = selfStart ?: this.selfStart
      this.start = start ?: this.start
      if (isTitleSet) {
        this.title = title
      }
      this.uuid = uuid ?: this.uuid
      this.watermarkEnable = watermarkEnable ?: this.watermarkEnable
    }
  }

  /**
   * Writes every property, nullable ones included, in the order of the name table. A null Music is
   * rejected with NullPointerException, so callers that may pass null need the nullSafe wrapper
   * the message names.
   */
  override fun toJson(writer: JsonWriter, value_: Music?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("checkpoints")
    mutableListOfCheckpointAdapter.toJson(writer, value_.checkpoints)
    writer.name("materialId")
    longAdapter.toJson(writer, value_.materialId)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("inflexion")
    // A null inflexion, category or title reaches the writer as a JSON null, and whether its key
    // then appears depends on the writer's serializeNulls setting.
    nullableInflexionAdapter.toJson(writer, value_.inflexion)
    writer.name("isMute")
    booleanAdapter.toJson(writer, value_.isMute)
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.name("volume")
    floatAdapter.toJson(writer, value_.volume)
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
    writer.name("resize")
    intAdapter.toJson(writer, value_.resize)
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
