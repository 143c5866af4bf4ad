/*
 * Holds an effect element's source file, its pixel size, a blend-mode name and a loop flag.
 * transform scales the source uniformly about the viewport center until it covers the whole
 * viewport. It reports the result as offsets relative to the viewport size plus one scale factor.
 * getMixerType maps the stored blend-mode string to the player's mixer type, and copy duplicates
 * the element through a JSON round trip before giving it a new uuid.
 */
package com.ixsatix.video.clip.edit.model.media.element

import android.graphics.Matrix
import android.graphics.RectF
import androidx.annotation.Keep
import com.ixsatix.video.clip.edit.model.CmsMaterial
import com.ixsatix.video.clip.edit.service.DownloadService
import com.ixsatix.xplayer.element.XElement
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.util.UUID
import kotlin.math.max

/**
 * Moshi codegen generates an adapter for this class, and Keep stops code shrinking from removing
 * or renaming it.
 */
@JsonClass(generateAdapter = true)
@Keep
class Effect : BaseVisibleElement(), Material, CmsMaterial {

    var blendMode: String? = null

    override var materialId: Long = 0

    override var resize = 0

    override var sourceHeight = 0

    override var sourceWidth = 0

    var source = ""

    var loop = true

    /**
     * Resolved on first access and cached, so changing source afterwards does not change it.
     * Transient on the delegate keeps it out of JSON. The non-null assertion makes that first
     * access throw when DownloadService returns null for the source.
     */
    @delegate:Transient
    val renderPath: String by lazy { DownloadService.resolveLocalPath(source)!! }

    override val zIndexBase: Int = 7000

    /**
     * A zero width or height returns a default Transform, which also avoids dividing by zero
     * below. Example: a 1000x500 source in a 400x400 viewport is moved so its center sits at
     * (200,200), then scaled by max(0.4, 0.8) = 0.8 to 800x400. That gives translationX
     * (200-500)/400 = -0.75, translationY (200-250)/400 = -0.125 and scale 0.8.
     */
    override fun transform(viewport: RectF, keepFocalPoint: Boolean): Transform {
        if (sourceWidth == 0 || sourceHeight == 0) {
            return Transform()
        }
        val sourceRect = RectF(0.0f, 0.0f, sourceWidth.toFloat(), sourceHeight.toFloat())
        val viewportRect = RectF(0f, 0f, viewport.width(), viewport.height())
        val matrix = Matrix()
        val dx = viewportRect.centerX() - sourceRect.centerX()
        val dy = viewportRect.centerY() - sourceRect.centerY()
        matrix.postTranslate(dx, dy)
        val scaleX = viewportRect.width() / sourceRect.width()
        val scaleY = viewportRect.height() / sourceRect.height()
        // Taking the larger ratio makes both sides at least as large as the viewport, so the
        // source covers it and the overflow extends past the edges.
        val scale = max(scaleX, scaleY)
        matrix.postScale(scale, scale, viewportRect.centerX(), viewportRect.centerY())
        // viewportRect now holds the source rect mapped to cover the viewport
        matrix.mapRect(viewportRect, sourceRect)

        return Transform().apply {
            translationX = (viewportRect.centerX() - sourceRect.centerX()) / viewport.width()
            translationY = (viewportRect.centerY() - sourceRect.centerY()) / viewport.height()
            this.scaleX = viewportRect.width() / sourceRect.width()
            // Using the same factor on both axes keeps the source's aspect ratio.
            this.scaleY = this.scaleX
        }
    }

    // Unknown or missing blend modes fall back to NORMAL
    fun getMixerType() = when (blendMode) {
        "blendNormal" -> XElement.MixerType.NORMAL
        "blendMultiply" -> XElement.MixerType.MULTIPLY
        "blendScreen" -> XElement.MixerType.SCREEN
        "blendOverlay" -> XElement.MixerType.OVERLAY
        "blendDarken" -> XElement.MixerType.DARKEN
        "blendLighten" -> XElement.MixerType.LIGHTEN
        "blendColorDodge" -> XElement.MixerType.COLOR_DODGE
        "blendColorBurn" -> XElement.MixerType.COLOR_BURN
        "blendHardLight" -> XElement.MixerType.HARD_LIGHT
        "blendSoftLight" -> XElement.MixerType.SOFT_LIGHT
        "blendDifference" -> XElement.MixerType.DIFFERENCE
        "blendExclusion" -> XElement.MixerType.EXCLUSION
        "blendHue" -> XElement.MixerType.HUE
        "blendSaturation" -> XElement.MixerType.SATURATION
        "blendLuminosity" -> XElement.MixerType.LUMINOSITY
        "blendAdd" -> XElement.MixerType.ADD
        "blendSubtract" -> XElement.MixerType.SUBTRACT
        "blendVividLight" -> XElement.MixerType.VIVID_LIGHT
        "blendLinearLight" -> XElement.MixerType.LINEAR_LIGHT
        "blendPinLight" -> XElement.MixerType.PIN_LIGHT
        "blendHardMix" -> XElement.MixerType.HARD_MIX
        "blendLinearDodge" -> XElement.MixerType.LINEAR_DODGE
        "blendLinearBurn" -> XElement.MixerType.LINEAR_BURN
        "blendDarkenColor" -> XElement.MixerType.DARKEN_COLOR
        "blendLighterColor" -> XElement.MixerType.LIGHTER_COLOR
        "blendDissolve" -> XElement.MixerType.DISSOLVE
        "blendDivide" -> XElement.MixerType.DIVIDE
        else -> XElement.MixerType.NORMAL
    }

    /**
     * Builds a reflection-based adapter on every call, serializes this object and parses the
     * result, so the copy is a separate object rebuilt from the serialized properties. renderPath
     * is not serialized and is resolved again on first access in the copy. The fresh random uuid
     * keeps the copy distinct from the original.
     */
    @Throws(IOException::class)
    override fun copy(): Effect {
        val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(Effect::class.java)
        return adapter.fromJson(adapter.toJson(this))!!.apply { uuid = UUID.randomUUID().toString() }
    }
}
