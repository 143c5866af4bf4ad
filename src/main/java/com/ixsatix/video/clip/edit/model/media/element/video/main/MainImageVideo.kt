/*
 * Adds a freeze flag to an image video element used as a main video, and makes independent copies
 * of it through Moshi serialization.
 */
package com.ixsatix.video.clip.edit.model.media.element.video.main

import androidx.annotation.Keep
import com.ixsatix.video.clip.edit.model.media.element.video.ImageVideo
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.UUID

@JsonClass(generateAdapter = true)
@Keep
class MainImageVideo : ImageVideo(), MainVideo {

    /**
     * Defaults to false; the round trip in copy() carries it over with the other serialized
     * fields.
     */
    var isFreeze: Boolean = false


    // Deep copy through a JSON round trip; the copy gets a fresh uuid.
    override fun copy(): MainImageVideo {
        // A new Moshi instance with the reflective Kotlin adapter factory is built on each call.
        return Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter(MainImageVideo::class.java)
            .let {
                // The !! throws if parsing yields null; only the parsed copy gets the new uuid, so
                // the source keeps its own.
                it.fromJson(it.toJson(this))!!.also {element ->
                    element.uuid = UUID.randomUUID().toString()
                }
            }
    }

}
