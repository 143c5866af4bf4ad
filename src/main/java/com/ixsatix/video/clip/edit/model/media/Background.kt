/*
 * Models a project background as one of three sealed variants: a solid ARGB color, a media file,
 * or an XFilterType filter with an intensity. Every variant shares a duration, an id from
 * Element.generateElementId() that is marked transient, and optional opacity, image, gradient and
 * nine-patch fields. Media resolves its path through DownloadService on first access, reads the
 * file's pixel size lazily, and from it computes a cover-style Transform for a viewport. Color
 * splits its int into channel values and hex strings, and getAnalyticsText picks a label for each
 * variant.
 */
package com.ixsatix.video.clip.edit.model.media

import android.graphics.Matrix
import android.graphics.RectF
import androidx.annotation.Keep
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.illusion.effects.GDXFilter.XFilterType
import com.ixsatix.painter.core.model.GradientInfo
import com.ixsatix.painter.core.model.ImageInfo
import com.ixsatix.painter.core.model.NinePatchInfo
import com.ixsatix.video.clip.edit.model.CmsMaterial
import com.ixsatix.video.clip.edit.model.media.element.Element
import com.ixsatix.video.clip.edit.model.media.element.Transform
import com.ixsatix.video.clip.edit.service.DownloadService
import kotlin.math.max

@Keep
sealed class Background(
        var duration: Long = 0,
        @Transient var id: Int = Element.generateElementId()
) {
    var backgroundType: String? = null

    // 可配置的背景参数
    var opacity: Int = 0

    var image: ImageInfo? = null
    var gradient: GradientInfo? = null
    var ninePatch: NinePatchInfo? = null

    @Keep
    data class Color(val color: Int = android.graphics.Color.TRANSPARENT) : Background() {

        /**
         * Only exact TRANSPARENT, with all channels zero, counts as empty; a transparent red such
         * as 0x00FF0000 does not.
         */
        fun isNull() = color == android.graphics.Color.TRANSPARENT

        val alpha: Int
            get() = android.graphics.Color.alpha(color)

        val red: Int
            get() = android.graphics.Color.red(color)

        val green: Int
            get() = android.graphics.Color.green(color)

        val blue: Int
            get() = android.graphics.Color.blue(color)

        /**
         * Channels as fractions from 0 to 1; for example, alpha 128 gives about 0.502.
         */
        val alphaF: Float
            get() = alpha * 1F / 255

        val redF: Float
            get() = red * 1F / 255

        val greenF: Float
            get() = green * 1F / 255

        val blueF: Float
            get() = blue * 1F / 255

        /**
         * toRGBHex drops alpha, toRGBAHex puts alpha last and toHex puts it first; 0x80FF0000
         * gives #ff0000, #ff000080 and #80ff0000.
         */
        fun toRGBHex(): String = String.format("#%02x%02x%02x", red, green, blue)
        fun toRGBAHex(): String = String.format("#%02x%02x%02x%02x", red, green, blue, alpha)
        fun toHex(): String = String.format("#%02x%02x%02x%02x", alpha, red, green, blue)
    }

    @Keep
    data class Media(val path: String, override var materialId: Long = 0) : Background(),
            CmsMaterial {

        /**
         * Resolved once on first read and then cached; if resolveLocalPath returns null, the !!
         * throws.
         */
        @delegate:Transient
        val renderPath: String by lazy {
            DownloadService.resolveLocalPath(path)!!
        }

        @delegate:Transient
        private val size: IntArray by lazy {
            FileUtils2.getMediaSize(renderPath)
        }


        val width: Int
            get() = size[0]

        val height: Int
            get() = size[1]

        /**
         * Centres the media in the viewport, then scales it until it covers the viewport. For
         * 1000x500 media in a 1080x1920 viewport, scale is 3.84, translationX is (540-500)/1080 ≈
         * 0.037 and translationY is (960-250)/1920 ≈ 0.370.
         */
        fun transform(viewport: RectF): Transform {
            val unionRect = RectF(0F, 0F, width.toFloat(), height.toFloat())

            val maxRect = RectF().apply {
                right = viewport.width()
                bottom = viewport.height()
            }

            val origin = Matrix()
            origin.postTranslate(
                    maxRect.centerX() - unionRect.centerX(),
                    maxRect.centerY() - unionRect.centerY()
            )

            // The larger ratio makes the media cover both axes, so the other axis overflows.
            val scale0 = max(
                    maxRect.width() / unionRect.width(),
                    maxRect.height() / unionRect.height()
            )
            origin.postScale(scale0, scale0, maxRect.centerX(), maxRect.centerY())

            // mapRect overwrites maxRect with the mapped media bounds, so the lines below read the
            // scaled, centred media and not the viewport.
            origin.mapRect(maxRect, unionRect)
            return Transform().apply {
                translationX = (maxRect.centerX() - unionRect.centerX()) / viewport.width()
                translationY = (maxRect.centerY() - unionRect.centerY()) / viewport.height()

                scaleX = maxRect.width() / unionRect.width()
                scaleY = scaleX
            }
        }
    }

    @Keep
    data class Filter(val type: XFilterType = XFilterType.GAUSSIAN, var intensity: Float = 0.5F) :
            Background()

    /**
     * True for Media and Filter, and for Color unless it is fully transparent.
     */
    fun isBackgroundAdd(): Boolean {
        return this !is Color || color != android.graphics.Color.TRANSPARENT
    }


    fun getAnalyticsText(): String {
        return when (this) {
            is Filter -> {
                if (type == XFilterType.GAUSSIAN) "高斯模糊" else "无样式"
            }
            is Color -> {
                toRGBHex()
            }
            is Media -> {
                // renderPath is only read after resolveLocalPath gave a non-null result, so an
                // unresolved path yields an empty string instead of throwing.
                val path = DownloadService.resolveLocalPath(this.path)?.let { renderPath }
                    ?: ""
                path
            }
        }
    }
}
