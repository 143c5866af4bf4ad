/*
 * Models a circular magnifier overlay whose center, radius and line width are stored as fractions
 * of the viewport and turned into pixels when needed. The style decides whether a stroke exists:
 * only OUTLINE gives a nonzero stroke width, which then enlarges the translation and sourceWidth.
 * resize writes normalized values back from new pixel bounds and then recomputes sourceWidth, so
 * the two stay consistent. Instances are made through Builder or copied by a Moshi JSON round
 * trip.
 */
package com.ixsatix.video.clip.edit.model.media.element.video

import android.graphics.Color
import kotlin.math.roundToInt
import android.graphics.RectF
import androidx.annotation.ColorInt
import androidx.annotation.Keep
import com.ixsatix.video.clip.edit.model.media.element.BaseVisibleElement
import com.ixsatix.video.clip.edit.model.media.element.Material
import com.ixsatix.video.clip.edit.model.media.element.Transform
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.UUID

/**
 * description: kính lúp
 */

@Keep
@JsonClass(generateAdapter = true)
class Magnifier : BaseVisibleElement(), Material {
    override var sourceWidth: Int = 0
    /**
     * Height mirrors width, which keeps the element square.
     */
    override val sourceHeight: Int get() = sourceWidth

    override var resize: Int = 0

    // 比例 anchor center
    var centerX: Float = -1f
        set(value) {
            // Writing the anchor also resets the view center, so viewCenterX and viewCenterY only
            // differ after they are set separately.
            field = value
            viewCenterX = value
        }

    // 比例 anchor center
    var centerY: Float = -1f
        set(value) {
            field = value
            viewCenterY = value
        }

    var viewCenterX: Float = -1f
    var viewCenterY: Float = -1f

    var rate: Float = 1.5f

    @ColorInt
    var color: Int = Color.WHITE

    // 比例 (相对于 viewport.width)
    var radius: Float = 0F

    var featherRadius: Float = 0F

    // 比例 (相对于 viewport.width)
    var lineWidth: Float = 0f

    var style: MagnifierStyle = DEFAULT_STYLE

    var instructionId = -1

    var smallRadius: Float = 0.013f

    override val zIndexBase: Int = 6000

    /**
     * For example, a viewport width of 1000 and a lineWidth of 0.005 give 5 px for OUTLINE, while
     * FEATHER and NONE give 0.
     */
    fun getStrokeWidth(viewport: RectF): Float {
        return when (style.model) {
            StyleModel.OUTLINE -> viewport.width() * lineWidth
            else -> 0F
        }
    }

    /**
     * Example: new bounds 200 px wide, an old stroke of 5 px and old bounds 250 px wide give a
     * ratio of 0.8, a stroke of 4 and an inner radius of 96. On a 1000 px wide viewport this
     * stores radius 0.096 and lineWidth 0.004. Radius and stroke are normalized by width, which
     * matches transform.
     */
    override suspend fun resize(oldViewport: RectF, viewport: RectF, newBounds: RectF) {
        val bounds = bounds(oldViewport)
        val ratio = newBounds.width() / bounds.width()
        val newStroke = getStrokeWidth(oldViewport) * ratio

        // 更新中心点
        this.centerX = newBounds.centerX() / viewport.width()
        this.centerY = newBounds.centerY() / viewport.height()

        // 更新 radius
        val innerRadius = newBounds.width() / 2 - newStroke
        this.radius = innerRadius / viewport.width()

        // 更新描边宽度
        this.lineWidth = newStroke / viewport.width()

        updateSourceWidth(viewport)
    }

    /**
     * The top edge also scales radius by width, because radius is a fraction of viewport width.
     * With absolute, the viewport offset stays in the translation; otherwise it is removed before
     * normalizing.
     */
    override fun transform(viewport: RectF, absolute: Boolean): Transform {
        val width = viewport.width()
        val height = viewport.height()
        val transform = Transform()
        val strokeWidth = getStrokeWidth(viewport)
        val left = centerX * width - radius * width - strokeWidth + viewport.left
        val top = centerY * height - radius * width - strokeWidth + viewport.top
        if (absolute) {
            transform.translationX = left / viewport.width()
            transform.translationY = top / viewport.height()
        } else {
            transform.translationX = (left - viewport.left) / viewport.width()
            transform.translationY = (top - viewport.top) / viewport.height()
        }
        return transform
    }

    /**
     * sourceWidth is the outer diameter in pixels: radius 0.1 and a stroke of 5 on a 1000 px
     * viewport give 2 × (5 + 100) = 210.
     */
    fun updateSourceWidth(viewport: RectF) {
        val strokeWidth = getStrokeWidth(viewport)
        sourceWidth = (2 * (strokeWidth + radius * viewport.width())).roundToInt()
    }

    /**
     * Each setter changes the same instance and returns the builder. build returns that instance
     * without copying, so later setter calls still change it.
     */
    class Builder {
        val magnifier = Magnifier()

        fun setStyle(style: MagnifierStyle): Builder {
            magnifier.style = style
            return this
        }

        fun setRadius(radius: Float): Builder {
            magnifier.radius = radius
            return this
        }

        fun setFeatherRadius(featherRadius: Float): Builder {
            magnifier.featherRadius = featherRadius
            return this
        }

        fun setLineWidth(lineWidth: Float): Builder {
            magnifier.lineWidth = lineWidth
            return this
        }

        fun setCenterXY(centerX: Float, centerY: Float): Builder {
            magnifier.centerX = centerX
            magnifier.centerY = centerY
            magnifier.viewCenterX = centerX
            magnifier.viewCenterY = centerY
            return this
        }


        fun setRate(rate: Float): Builder {
            magnifier.rate = rate
            return this
        }

        fun setColor(@ColorInt color: Int): Builder {
            magnifier.color = color
            return this
        }

        fun build(): Magnifier = magnifier
    }


    /**
     * Serializing and reading back gives an independent instance, and the fresh uuid keeps the
     * copy from sharing the original's identity.
     */
    override fun copy(): Magnifier {
        val adapter = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build().adapter(Magnifier::class.java)
        val element = adapter.fromJson(adapter.toJson(this))!!
        element.uuid = UUID.randomUUID().toString()
        return element
    }

    companion object {
        /**
         * New magnifiers start with DEFAULT_STYLE, the outline variant.
         */
        val DEFAULT_NONE = MagnifierStyle(0, StyleModel.NONE,0)
        val DEFAULT_STYLE = MagnifierStyle(2, StyleModel.OUTLINE, Color.parseColor("#FF3F3C"))
        val DEFAULT_FEATURE_STYLE = MagnifierStyle(1, StyleModel.FEATHER,0)
    }

    @Keep
    data class MagnifierStyle(
        var id: Int = -1,
        var model: StyleModel = StyleModel.NONE,
        @ColorInt var color: Int = 0
    )

    @Keep
    enum class StyleModel {
        NONE,
        FEATHER,
        OUTLINE
    }
}
