/*
 * A main-video placeholder element with no media behind it: its sources and render paths are
 * empty, its sizes are zero, and its transforms are defaults. The style fields start as visible,
 * fully opaque and unflipped, with no shape, filter, animations or transitions. They stay mutable,
 * so callers can change them like any other main video. Copying uses a Moshi JSON round trip.
 */
package com.ixsatix.video.clip.edit.model.media.element.video.main

import android.graphics.RectF
import androidx.annotation.Keep
import com.ixsatix.module.photo.crop.common.bean.CropInfoBean
import com.ixsatix.video.clip.edit.model.media.Animation
import com.ixsatix.video.clip.edit.model.media.Filter
import com.ixsatix.video.clip.edit.model.media.Shape
import com.ixsatix.video.clip.edit.model.media.Transition
import com.ixsatix.video.clip.edit.model.media.element.BaseElement
import com.ixsatix.video.clip.edit.model.media.element.Transform
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.UUID

@Keep
@JsonClass(generateAdapter = true)
class MainPlaceholderVideo : BaseElement(), MainVideo {
    /**
     * Both arguments are ignored, so the result is the same default Transform for every viewport.
     */
    override fun baseTransform(viewport: RectF, containerAnimator: Boolean): Transform {
        return Transform()
    }

    override var originalSource = ""
    override var source = ""
    /**
     * Both render paths are fixed empty getters, so assigning source or originalSource never
     * changes them.
     */
    override val originalRenderPath: String
        get() = ""
    override val renderPath: String
        get() = ""
    override var cropInfo: CropInfoBean? = null
    override var userTransform: Transform = Transform()
    override var isVisible: Boolean = true
    override var opacity: Float = 1F
    override var shape: Shape? = null
    override var horizontalFlip: Boolean = false
    override var verticalFlip: Boolean = false
    override var filter: Filter? = null
    override var animationIn: Animation? = null
    override var animationOut: Animation? = null
    override var animationOn: Animation? = null
    override var transitionIn: Transition? = null
    override var transitionOut: Transition? = null
    /**
     * Sizes stay 0 until assigned.
     */
    override var sourceWidth: Int = 0
    override var sourceHeight: Int = 0
    override var originalSourceWidth = 0
    override var originalSourceHeight = 0

    // Deep copy through a JSON round trip, then give the copy a fresh uuid.
    override fun copy(): MainVideo {
        // A new Moshi instance with the reflection adapter factory is built on every copy call.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter(MainPlaceholderVideo::class.java)
        val returnElement = adapter.fromJson(adapter.toJson(this))!!
        returnElement.uuid = UUID.randomUUID().toString()
        return returnElement
    }
}
