package textbounds

import android.graphics.Paint
import com.ixsatix.gdcanvasview.text.ITextElement

/** How much a text's font must shrink for its longest line to fit the text's box. */
object TextBoundsHelper {

    /**
     * The box width over the width of the longest line at the text's font size, kept within min..max;
     * max when nothing can be measured.
     */
    @JvmStatic
    fun getFontScale(element: ITextElement, min: Float, max: Float): Float {
        val paint = Paint().apply { textSize = element.fontSize }
        val lineWidth = element.content.orEmpty().split('\n').maxOfOrNull { paint.measureText(it) } ?: 0f
        if (lineWidth <= 0f || element.width <= 0f) {
            return max
        }
        return (element.width / lineWidth).coerceIn(min, max)
    }
}
