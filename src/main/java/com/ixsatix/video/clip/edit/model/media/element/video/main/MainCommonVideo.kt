/*
 * Main-track video element that keeps CommonVideo's data while taking placement, timing rectangle
 * and z-ordering from MainVideo. Both supertypes supply these members, so each override picks the
 * MainVideo version. copy duplicates the element through a JSON round trip and gives the result
 * its own uuid.
 */
package com.ixsatix.video.clip.edit.model.media.element.video.main

import android.graphics.RectF

import androidx.annotation.Keep

import com.ixsatix.video.clip.edit.model.media.element.Element
import com.ixsatix.video.clip.edit.model.media.element.Transform
import com.ixsatix.video.clip.edit.model.media.element.video.CommonVideo
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException
import java.util.UUID

@Keep
@JsonClass(generateAdapter = true)
class MainCommonVideo : CommonVideo(), MainVideo {
    /**
     * super<MainVideo> chooses which inherited implementation wins.
     */
    override fun baseTransform(viewport: RectF, fill: Boolean): Transform {
        return super<MainVideo>.baseTransform(viewport, fill)
    }

    override val rectEnd: Long
        get() = super<MainVideo>.rectEnd

    override val rectSelfEnd: Long
        get() = super<MainVideo>.rectSelfEnd

    override val rectSelfStart: Long
        get() = super<MainVideo>.rectSelfStart

    override val rectStart: Long
        get() = super<MainVideo>.rectStart

    override val zIndexBase: Int
        get() = super<MainVideo>.zIndexBase

    override val zOrder: Int
        get() = super<MainVideo>.zOrder

    @Throws(IOException::class)
    override fun copy(): MainCommonVideo {
        // Each call builds a new Moshi adapter, serializes this object and parses it back. The
        // copy therefore shares no object references, and !! throws if parsing yields null. A
        // random UUID keeps the copy distinct from the source element.
        return Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(MainCommonVideo::class.java).run {
            (fromJson(toJson(this@MainCommonVideo))!! as Element).also { it.uuid = UUID.randomUUID().toString() } as MainCommonVideo
        }
    }
}
