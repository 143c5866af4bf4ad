package borderwidth

import kotlin.math.roundToInt

/**
 * The border panel's width slider (0..100, shown as it is) against the border width as a share of
 * the element's shorter side (0..0.1: at most a tenth of the side).
 */
object BorderWidthConverter {

    private const val MAX_PROGRESS = 100f
    private const val MAX_RELATIVE_WIDTH = 0.1f

    @JvmStatic
    fun progressToWidth(progress: Int): Float = progress.coerceIn(0, MAX_PROGRESS.toInt()) * MAX_RELATIVE_WIDTH / MAX_PROGRESS

    @JvmStatic
    fun widthToProgress(relativeWidth: Float): Int = (relativeWidth * MAX_PROGRESS / MAX_RELATIVE_WIDTH).roundToInt().coerceIn(0, MAX_PROGRESS.toInt())

    @JvmStatic
    fun progressToDisplay(progress: Int): Int = progress
}
