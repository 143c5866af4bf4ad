/*
 * Record is an audio element that returns a fixed zIndexBase. Its copy method builds a new Moshi
 * with Kotlin reflection support on every call.
 */
package com.ixsatix.video.clip.edit.model.media.element.audio

import androidx.annotation.Keep
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.util.UUID

@Keep
@JsonClass(generateAdapter = true)
class Record : BaseAudio() {
    @Throws(IOException::class)
    override fun copy(): Record {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val jsonAdapter: JsonAdapter<Record> = moshi.adapter(Record::class.java)
        // Deep copy through a JSON round trip, then give the copy its own uuid
        val voice = jsonAdapter.fromJson(jsonAdapter.toJson(this))
        // fromJson returns null only for a JSON null literal, so the !! relies on toJson writing
        // this instance as an object.
        voice!!.uuid = UUID.randomUUID().toString()
        return voice
    }

    override val zIndexBase: Int
        get() = 3000
}
