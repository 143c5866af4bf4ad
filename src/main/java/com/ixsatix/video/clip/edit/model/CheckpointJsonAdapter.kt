/*
 * Moshi adapter that reads and writes Checkpoint as a JSON object with keys "time" and "type",
 * passing each value to an adapter taken from the Moshi instance. fromJson records in a bitmask
 * whether "type" appeared. If it did, the Checkpoint constructor is called directly. If not, the
 * Kotlin defaults constructor is called through reflection, so Checkpoint's own default for type
 * applies. That constructor is looked up once and cached in constructorRef.
 */
package com.ixsatix.video.clip.edit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckpointJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Checkpoint>() {
  /**
   * Volatile so a cached constructor is seen by other threads; concurrent first calls may each
   * look it up, which only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Checkpoint>? = null

  /**
   * The order of these names fixes what selectName returns: 0 for time, 1 for type, -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("time", "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "time")

  private val nullableCheckpointTypeAdapter: JsonAdapter<CheckpointType?> =
      moshi.adapter(CheckpointType::class.java, emptySet(), "type")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Checkpoint").append(')')
    }

  override fun fromJson(reader: JsonReader): Checkpoint {
    var time: Long? = null
    var type: CheckpointType? = null
    // All bits set means no defaulted parameter was supplied, and bit 1 stands for type. Example:
    // {"time":300} keeps -1, while {"time":300,"type":null} clears bit 1 and gives 0xfffffffd.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // time
          time = longAdapter.fromJson(reader)
          // An explicit JSON null for time is rejected here; a missing time is rejected only after
          // the object ends.
          if (time == null) {
            throw Util.unexpectedNull("time", "time", reader)
          }
        }
        1 -> {
          // type
          type = nullableCheckpointTypeAdapter.fromJson(reader)
          mask = mask and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Checkpoint(
          time = time ?: throw Util.missingProperty("time", "time", reader),
          type = type
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<Checkpoint> =
          this.constructorRef ?:
              Checkpoint::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
              CheckpointType::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The mask makes the constructor use Checkpoint's default for type, and the trailing null
      // fills the marker parameter.
      return localConstructor.newInstance(
          time ?: throw Util.missingProperty("time", "time", reader),
          type,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Checkpoint?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    longAdapter.toJson(writer, value_.time)
    writer.name("type")
    nullableCheckpointTypeAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
