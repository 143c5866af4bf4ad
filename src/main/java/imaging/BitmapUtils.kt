package imaging

import android.graphics.Bitmap

/**
 * Checks made on a bitmap before it is drawn.
 */
object BitmapUtils {

    /** A bitmap that can still be drawn: there is one and it is not recycled. */
    @JvmStatic
    fun isValid(bitmap: Bitmap?): Boolean = bitmap != null && !bitmap.isRecycled
}
