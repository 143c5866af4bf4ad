/*
 * Describes a visible media element by its source paths, source and original dimensions, and
 * optional crop, shape and filter. The final placement is the implementer's baseTransform combined
 * with userTransform. resize keeps that placement consistent when the viewport changes, and
 * cropTransform turns the crop matrix into a Transform.
 */
package com.ixsatix.video.clip.edit.model.media.element.video

import android.graphics.RectF
import kotlin.math.roundToLong

import androidx.annotation.Keep
import com.ixsatix.painter.core.utils.MatrixUtil

import com.ixsatix.module.photo.crop.common.bean.CropInfoBean
import com.ixsatix.video.clip.edit.model.media.Filter
import com.ixsatix.video.clip.edit.model.media.Shape
import com.ixsatix.video.clip.edit.model.media.element.Transform
import com.ixsatix.video.clip.edit.model.media.element.VisibleElement
import com.ixsatix.video.clip.edit.model.media.element.video.main.MainVideo


@Keep
interface Video : VisibleElement {

    var source: String

    var originalSource: String

    var userTransform: Transform

    override var sourceWidth: Int
    override var sourceHeight: Int

    var originalSourceWidth: Int
    var originalSourceHeight: Int

    var cropInfo: CropInfoBean?

    val sourceDuration: Long
        get() = if (this is CommonVideo) (selfDuration * speed).roundToLong() else selfDuration

    val renderPath: String

    val originalRenderPath: String

    var shape: Shape?

    var filter: Filter?

    /**
     * 原始源宽高比
     */
    val ratio: Float get() = originalSourceWidth / originalSourceHeight.toFloat()

    /**
     * The base comes from the implementer and ignores the user's edits, so the user's scale and
     * offset are applied on top of it.
     */
    override fun transform(viewport: RectF, fill: Boolean): Transform {
        return baseTransform(viewport, fill).plus(userTransform)
    }

    override suspend fun resize(oldViewport: RectF, newViewport: RectF, bounds: RectF) {
        if (this is MainVideo) {
            // A main video that exactly fills or fits the old viewport gets a fresh fill or fit
            // for the new one, so it keeps that mode. Any other case falls through to the
            // bounds-based calculation.
            if (userTransform.isFill(oldViewport, this)) {
                userTransform = Transform().fill(newViewport, this)
                return
            } else if (userTransform.isFit(oldViewport, this)) {
                userTransform = Transform().fit(newViewport, this)
                return
            }
        }

        // The base is computed in fit mode, so the user scale below is relative to the fitted
        // size.
        val transform = baseTransform(newViewport, false)

        // The user scale is the bounds size divided by the base-scaled source size. For example,
        // bounds 500 wide with base scaleX 0.5 and sourceWidth 1000 gives scaleX 500 / 500 = 1.0.
        userTransform.scaleX = bounds.width() / (transform.scaleX * sourceWidth)
        userTransform.scaleY = bounds.height() / (transform.scaleY * sourceHeight)

        // The offset of the bounds centre from the viewport midpoint is measured as a fraction of
        // the viewport size. A centerX of 750 in a viewport 1000 wide gives 0.25.
        userTransform.translationX = bounds.centerX() / newViewport.width() - 0.5f
        userTransform.translationY = bounds.centerY() / newViewport.height() - 0.5f
    }

    val cropTransform: Transform
        get() {
            return Transform().apply {
                // Without a crop matrix the result stays an unchanged Transform(). With one,
                // scale, negated rotation and translation are copied out of the matrix.
                val imageMatrix = cropInfo?.imageTransform
                if (imageMatrix != null) {
                    val scale = MatrixUtil.getScale(imageMatrix)
                    scaleX = scale
                    scaleY = scale
                    rotateZ = -MatrixUtil.getRotation(imageMatrix)
                    translationX = MatrixUtil.getTranslateX(imageMatrix)
                    translationY = MatrixUtil.getTranslateY(imageMatrix)
                }
            }
        }

    /**
     * 基础变换，不包含用户变换
     */
    fun baseTransform(viewport: RectF, fill: Boolean = false): Transform


}
