package transform

import android.graphics.Matrix
import android.util.Size
import kotlin.math.min

/**
 * The view transform that previews a crop on the canvas view itself: the crop's part of the view
 * scaled up to fill it, centred, turned and mirrored as in the crop panel.
 */
object CropTransformUtil {

    class ViewTransform(
        val translationX: Float,
        val translationY: Float,
        val rotation: Float,
        val scaleX: Float,
        val scaleY: Float
    )

    /** For a view of the given size whose pivot is its centre. */
    fun compute(crop: CropTransform, size: Size): ViewTransform {
        val rect = crop.getCropRect(false)
        val width = size.width.toFloat()
        val height = size.height.toFloat()
        val scale = if (rect.width() > 0f && rect.height() > 0f) min(1f / rect.width(), 1f / rect.height()) else 1f
        val scaleX = scale * crop.decomposeScaleX
        // the crop's centre (in the shown, possibly mirrored picture, from its centre) is brought onto
        // the view's centre after the scale and the turn
        val offset = floatArrayOf((rect.centerX() - 0.5f) * width, (rect.centerY() - 0.5f) * height)
        Matrix().apply {
            postScale(scale, scale)
            postRotate(crop.angle)
        }.mapPoints(offset)
        return ViewTransform(-offset[0], -offset[1], crop.angle, scaleX, scale)
    }
}
