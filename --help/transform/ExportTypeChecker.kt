package transform

import com.ixsatix.painter.core.model.BaseElement

/**
 * Puts an element's box, given in viewport pixels, into the output resolution's pixels.
 */
object ExportTypeChecker {

    @JvmStatic
    fun applyTransform(
        element: BaseElement, left: Float, top: Float, width: Float, height: Float,
        viewportWidth: Float, viewportHeight: Float, resolutionWidth: Float, resolutionHeight: Float,
    ) {
        val scaleX = resolutionWidth / viewportWidth
        val scaleY = resolutionHeight / viewportHeight
        element.setLeftTopAndSize(left * scaleX, top * scaleY, width * scaleX, height * scaleY)
    }
}
