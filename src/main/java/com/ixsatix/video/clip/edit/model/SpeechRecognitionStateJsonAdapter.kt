/*
 * Reads and writes SpeechRecognitionState with the JSON keys task_id, status, result and
 * status_note. fromJson clears one bit of mask0 for each key it sees, and when all four appear it
 * calls the primary constructor. Otherwise it calls a cached reflective constructor that takes the
 * mask, so absent fields get the defaults declared on the data class. toJson writes all four keys
 * in a fixed order.
 */
package com.ixsatix.video.clip.edit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpeechRecognitionStateJsonAdapter(moshi: Moshi) : JsonAdapter<SpeechRecognitionState>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("task_id", "status", "result", "status_note")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "taskId")

    private val nullableSpeechRecognitionStatusAdapter:
            JsonAdapter<SpeechRecognitionStatus?> =
        moshi.adapter(SpeechRecognitionStatus::class.java, emptySet(), "status")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "result")

    @Volatile
    private var constructorRef: Constructor<SpeechRecognitionState>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SpeechRecognitionState)"

    override fun fromJson(reader: JsonReader): SpeechRecognitionState {
        var taskId: String? = null
        var status: SpeechRecognitionStatus? = null
        var result: String? = null
        var statusNote: String? = null
        // Bit 0 stands for task_id, bit 1 for status, bit 2 for result and bit 3 for status_note,
        // and a set bit means the key was not seen; for example {"task_id":"a","status":2} clears
        // bits 0 and 1, leaving 0xfffffffc, so the reflective path runs and result and statusNote
        // take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    taskId = stringAdapter.fromJson(reader)
                    // task_id may be absent but not JSON null: an explicit null fails the read,
                    // while the other three keys accept null.
                    if (taskId == null) {
                        throw Util.unexpectedNull("taskId", "task_id", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    status = this.nullableSpeechRecognitionStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    result = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    statusNote = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 is -16, with all four low bits cleared, so every key was present, no defaults
        // are needed and taskId is known to be non-null.
        return if (mask0 == 0xfffffff0.toInt()) {
            SpeechRecognitionState(taskId!!, status, result, statusNote)
        } else {
            val localConstructor = this.constructorRef ?: SpeechRecognitionState::class.java.getDeclaredConstructor(
            String::class.java,
            SpeechRecognitionStatus::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            this.constructorRef = it
        }
            // If task_id was absent, taskId is null here, but bit 0 is still set, so the
            // constructor uses the default empty string instead.
            localConstructor.newInstance(taskId, status, result, statusNote, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SpeechRecognitionState?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("task_id")
        stringAdapter.toJson(writer, value.taskId)
        writer.name("status")
        this.nullableSpeechRecognitionStatusAdapter.toJson(writer, value.status)
        writer.name("result")
        this.nullableStringAdapter.toJson(writer, value.result)
        writer.name("status_note")
        this.nullableStringAdapter.toJson(writer, value.status_note)
        writer.endObject()
    }
}
