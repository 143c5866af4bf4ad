/*
 * Declares a picture-in-picture image video whose copy() clones the object through a JSON round
 * trip.
 */
package com.ixsatix.video.clip.edit.model.media.element.video.pip

import androidx.annotation.Keep

import com.ixsatix.video.clip.edit.model.media.element.Element
import com.ixsatix.video.clip.edit.model.media.element.video.ImageVideo
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException
import java.util.UUID

@JsonClass(generateAdapter = true)
@Keep
class PipImageVideo: ImageVideo(), PipVideo {
    @Throws(IOException::class)
    override fun copy(): PipImageVideo {
        // A new reflective Moshi instance is built on every call, so the copy covers only the
        // properties that this adapter serialises.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val format = moshi.adapter(PipImageVideo::class.java)
        val json = format.toJson(this)
        // The parsed object is a fresh instance and shares no object references with this one. Its
        // uuid is then replaced with a random one, so the copy never keeps the source's uuid.
        return (format.fromJson(json)!! as Element).apply {
            uuid = UUID.randomUUID().toString()
        } as PipImageVideo
    }
}
