package elementhit

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import com.ixsatix.painter.core.model.BaseElement

/**
 * Whether a canvas point falls on a see-through pixel of the image an element shows.
 */
object ElementHitUtils {

    /**
     * True when the point, mapped into the element's box (as checkInTouchPoint maps it), lands on a
     * fully transparent pixel of source, the element's image stretched over its box; false outside
     * the box or without an image.
     */
    @JvmStatic
    fun isTransparentAt(element: BaseElement, source: Bitmap?, x: Float, y: Float): Boolean {
        if (source == null || source.isRecycled || source.width <= 0 || source.height <= 0) return false
        val inverse = Matrix()
        if (!element.getBoxTransformMatrix(true, false).invert(inverse)) return false
        val point = floatArrayOf(x, y)
        inverse.mapPoints(point)
        val u = point[0] / element.width
        val v = point[1] / element.height
        if (u !in 0f..1f || v !in 0f..1f) return false
        val px = (u * (source.width - 1)).toInt()
        val py = (v * (source.height - 1)).toInt()
        return Color.alpha(source.getPixel(px, py)) == 0
    }
}
