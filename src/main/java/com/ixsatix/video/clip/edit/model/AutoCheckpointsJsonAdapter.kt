/*
 * Reads and writes AutoCheckpoints as a JSON object with the keys beats and onsets. fromJson walks
 * the object key by key and fills two local slots through one shared list-of-Long adapter. It
 * builds the data class only after the object has ended. toJson writes both keys in a fixed order.
 */
package com.ixsatix.video.clip.edit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "unused", "MemberVisibilityCanBePrivate", "RemoveRedundantQualifierName",
    "UNCHECKED_CAST", "RedundantExplicitType", "LocalVariableName", "RedundantVisibilityModifier",
    "RedundantUnitReturnType", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public class AutoCheckpointsJsonAdapter(moshi: Moshi) : JsonAdapter<AutoCheckpoints>() {
  /**
   * selectName returns the index of a key in this order, so 0 means beats and 1 means onsets; the
   * when branches must keep to this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("beats", "onsets")

  private val listOfLongAdapter: JsonAdapter<List<Long>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Long::class.javaObjectType), emptySet(), "beats")

  public override fun toString(): String = "GeneratedJsonAdapter(AutoCheckpoints)"

  public override fun fromJson(reader: JsonReader): AutoCheckpoints {
    var beats: List<Long>? = null
    var onsets: List<Long>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 stands for any other key; both its name and its value are skipped, so extra fields in
      // the input are ignored.
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected at once, while a key that never appears is only caught
        // after the loop, by missingProperty.
        0 -> beats = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("beats", "beats",
            reader)
        1 -> onsets = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("onsets",
            "onsets", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AutoCheckpoints(
        beats = beats ?: throw Util.missingProperty("beats", "beats", reader),
        onsets = onsets ?: throw Util.missingProperty("onsets", "onsets", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AutoCheckpoints?): Unit {
    // A null value is refused here rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("beats")
    listOfLongAdapter.toJson(writer, value_.beats)
    writer.name("onsets")
    listOfLongAdapter.toJson(writer, value_.onsets)
    writer.endObject()
  }
}
