/*
 * Picture-in-picture version of an ordinary clip element. It takes its base transform and
 * zIndexBase from PipVideo rather than from CommonVideo. It copies itself by a JSON round trip.
 */
package com.ixsatix.video.clip.edit.model.media.element.video.pip

import android.graphics.RectF

import androidx.annotation.Keep

import com.ixsatix.video.clip.edit.model.media.element.Transform
import com.ixsatix.video.clip.edit.model.media.element.video.CommonVideo
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException
import java.util.UUID

@JsonClass(generateAdapter = true)
@Keep
class PipCommonVideo: CommonVideo(), PipVideo {
    /**
     * The explicit super<PipVideo> picks PipVideo's default over the one inherited from
     * CommonVideo.
     */
    override fun baseTransform(viewport: RectF, useViewport: Boolean): Transform {
        return super<PipVideo>.baseTransform(viewport, useViewport)
    }

    override val zIndexBase: Int
        get() = super<PipVideo>.zIndexBase

    @Throws(IOException::class)
    override fun copy(): PipCommonVideo {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val pipAudioJsonAdapter = moshi.adapter(PipCommonVideo::class.java)
        // Encoding and decoding builds a separate object. The fresh random uuid keeps the copy
        // from sharing the original's identity. The !! throws if decoding yields null.
        return pipAudioJsonAdapter.fromJson(pipAudioJsonAdapter.toJson(this))!!.also {
            it.uuid = UUID.randomUUID().toString()
        }
    }
}
