package canvas

import android.graphics.BitmapFactory
import com.ixsatix.module.ttxs.imageedit.model.bean.PainterSizeInfoBean

/**
 * A blank canvas picked on the create-canvas page travels with the picked images as a path of its
 * own, "canvas://<width>x<height>/<filterId>": the preset's pixel size and its size filter. Every
 * other path is an image file, whose size is read from its header.
 */
object CanvasPathHelper {
    private const val SCHEME = "canvas://"

    @JvmStatic
    fun buildPath(bean: PainterSizeInfoBean): String =
        "$SCHEME${bean.unitRealWidth}x${bean.unitRealHeight}/${bean.filterId}"

    @JvmStatic
    fun isCanvasPath(path: String): Boolean = path.startsWith(SCHEME)

    @JvmStatic
    fun isBitmapPath(path: String): Boolean = !isCanvasPath(path)

    /** Width and height of a canvas path; 0 for a part that does not parse. */
    @JvmStatic
    fun getCanvasSize(path: String): IntArray {
        val size = path.removePrefix(SCHEME).substringBefore('/').split('x')
        return IntArray(2) { size.getOrNull(it)?.toIntOrNull() ?: 0 }
    }

    /** The size filter of a canvas path, or null when it carries none. */
    @JvmStatic
    fun getCanvasSizeFilter(path: String): String? =
        path.removePrefix(SCHEME).substringAfter('/', "").ifEmpty { null }

    /** Width and height of a canvas path or of an image file (0, 0 when the file can't be read). */
    @JvmStatic
    fun getImageSize(path: String): IntArray {
        if (isCanvasPath(path)) return getCanvasSize(path)
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return intArrayOf(maxOf(options.outWidth, 0), maxOf(options.outHeight, 0))
    }
}
