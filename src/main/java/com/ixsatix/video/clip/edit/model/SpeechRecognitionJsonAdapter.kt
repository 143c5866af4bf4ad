/*
 * Reads and writes a SpeechRecognition as a JSON object with the keys bg, ed and wordsResultList.
 * fromJson gathers the values into locals and records in a bitmask whether the word list appeared.
 * It then builds the object through either the primary constructor or a cached reflective one.
 * toJson writes the three keys in a fixed order.
 */
package com.ixsatix.video.clip.edit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// ktlint-disable filename
/**
 * 对象对应JsonAdapter
 */
class SpeechRecognitionJsonAdapter(moshi: Moshi) : JsonAdapter<SpeechRecognition>() {

    /**
     * selectName returns a key's index in this list, so cases 0, 1 and 2 in fromJson stand for bg,
     * ed and wordsResultList, and any other key gives -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("bg", "ed", "wordsResultList")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "bg")

    private val listOfSpeechWordAdapter: JsonAdapter<List<SpeechWord>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SpeechWord::class.java),
            emptySet(), "words")

    @Volatile
    private var constructorRef: Constructor<SpeechRecognition>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SpeechRecognition)"

    override fun fromJson(reader: JsonReader): SpeechRecognition {
        var bg: Long? = null
        var ed: Long? = null
        var words: List<SpeechWord>? = null
        // All bits start set, and only bit 2 (value 4) is ever cleared, when wordsResultList is
        // read, so -1 means the list was absent and -5 means it was present.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                 0 -> {
                    bg = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bg", "bg", reader)
                }
                1 -> {
                    ed = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ed", "ed", reader)
                }
                2 -> {
                    // 出现null要抛异常
                    words = listOfSpeechWordAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "words", "wordsResultList", reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {
                    // skip
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xFFFFFFFB.toInt()) {
            // mask0 == -5: words was read, so the primary constructor can be used.
            return SpeechRecognition(
                bg ?: throw Util.missingProperty("bg", "bg", reader),
                ed ?: throw Util.missingProperty("ed", "ed", reader),
                words!!)
        } else {
            // Reflection constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: SpeechRecognition::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

            // mask0 and a null marker go to the constructor found with DEFAULT_CONSTRUCTOR_MARKER,
            // and bit 2, still set, marks words as not read; a missing bg or ed throws before this
            // call.
            return localConstructor.newInstance(bg ?: throw Util.missingProperty("bg", "bg", reader), ed
                ?: throw Util.missingProperty("ed", "ed", reader), words, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SpeechRecognition?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("bg")
        this.longAdapter.toJson(writer, value.bg)
        writer.name("ed")
        this.longAdapter.toJson(writer, value.ed)
        // The list goes under wordsResultList, the key fromJson reads, not under the property name
        // words.
        writer.name("wordsResultList")
        this.listOfSpeechWordAdapter.toJson(writer, value.words)
        writer.endObject()
    }
}
