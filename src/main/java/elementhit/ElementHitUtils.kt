package elementhit

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import com.ixsatix.painter.core.model.BaseElement

/**
 * Whether a canvas point falls on a see-through pixel of the image an element shows.
 */
object ElementHitUtils {

    /** The longest side the source is decoded at for the test. */
    private const val SAMPLE_SIDE = 256

    /**
     * True when the point, mapped into the element's box, lands on a fully transparent pixel of the
     * local image at sourcePath; false outside the box or when the image can't be read.
     */
    @JvmStatic
    fun isTransparentAt(element: BaseElement, sourcePath: String, x: Float, y: Float): Boolean {
        val inverse = Matrix()
        if (!element.getGlobalTransformMatrix(true, false).invert(inverse)) return false
        val point = floatArrayOf(x, y)
        inverse.mapPoints(point)
        val u = point[0] / element.width
        val v = point[1] / element.height
        if (u !in 0f..1f || v !in 0f..1f) return false

        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(sourcePath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return false
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= SAMPLE_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(sourcePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return false
        val px = (u * (bitmap.width - 1)).toInt()
        val py = (v * (bitmap.height - 1)).toInt()
        val transparent = Color.alpha(bitmap.getPixel(px, py)) == 0
        bitmap.recycle()
        return transparent
    }
}
