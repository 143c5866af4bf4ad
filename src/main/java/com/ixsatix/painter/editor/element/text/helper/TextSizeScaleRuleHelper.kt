package com.ixsatix.painter.editor.element.text.helper

import android.util.SizeF
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import coroutine.ContinuationResumer as CoroutineLauncher
import com.ixsatix.painter.editor.element.text.helper.TextElementHelper as TextElementUtils

object TextSizeScaleRuleHelper {
    /**
     * Measures a single-character copy of the element in a coroutine and reports its size.
     */
    @JvmStatic
    fun getTextElementStretchMinSize(textElementModel: TextElementModel, loadTextSizeCallBack: SizeCallback) {
        CoroutineLauncher.launch {
            // Measured on a clone, so the caller's content and adaptive flags stay unchanged.
            val cloneModel = textElementModel.clone()
            cloneModel.content = "我"
            cloneModel.setAutoAdaptiveVertical(true)
            cloneModel.setAutoAdaptiveHorizontal(true)

            val size = TextElementUtils.getTextElementSize(cloneModel)

            loadTextSizeCallBack.onSizeMeasured(size)
        }
    }

    /**
     * Piecewise mapping of a level to a width: up to 25 it moves from minWidth to 5% of maxWidth,
     * up to 75 towards 30% of maxWidth, above that towards maxWidth.
     */
    @JvmStatic
    fun levelToScale(level: Int, minWidth: Float, maxWidth: Float): Float {
        // A zero maxWidth would make every band zero wide, so minWidth is returned unchanged.
        if (maxWidth == 0f) {
            return minWidth
        }
        val max30 = maxWidth * 0.3f
        val max5 = maxWidth * 0.05f
        // Example with minWidth 10 and maxWidth 1000: level 0 gives 10, 25 gives 50, 75 gives 300
        // and 100 gives 1000.
        return when {
            level <= 25 -> {
                minWidth + (max5 - minWidth) * (level.toFloat() / 25f)
            }
            25 < level && level <= 75 -> {
                max5 + ((level - 25).toFloat() / 50f) * (max30 - max5)
            }
            else -> {
                max30 + ((level - 75).toFloat() / 25f) * (maxWidth - max30)
            }
        }
    }

    @JvmStatic
    fun toScaledValue(value: Float): Float {
        // Scales the value to 0.5%, so 200 becomes 1.
        val scale = 0.005f
        return value * scale
    }

    /**
     * Maps a width offset back to a level, using the same 5% / 30% breakpoints as [levelToScale].
     */
    @JvmStatic
    fun scaleToLevel(offset: Float, minWidth: Float, maxWidth: Float): Int {
        if (maxWidth == 0f) {
            return 0
        }
        val max5 = maxWidth * 0.05f
        val max30 = maxWidth * 0.3f
        val valueInBoundary = (offset - minWidth).let { if (it < 0) 0f else it }
        return when {
            valueInBoundary <= (max5 - minWidth) -> {
                (25 * (valueInBoundary / (max5 - minWidth))).toInt()
            }
            (valueInBoundary - max5) <= (max30 - max5 - minWidth) -> {
                (50 * ((valueInBoundary - max5) / (max30 - max5 - minWidth))).toInt() + 26
            }
            else -> {
                (24 * ((valueInBoundary - max30) / (maxWidth - max30 - minWidth))).toInt() + 76
            }
        }
    }

    interface SizeCallback {
        fun onSizeMeasured(size: SizeF)
    }
}
