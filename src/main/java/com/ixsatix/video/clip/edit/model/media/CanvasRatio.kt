/*
 * Represents a canvas aspect ratio as width divided by height, with one subclass per preset and
 * RATIO_ORIGINAL for any other value. getRatioInstance maps a float back to a preset through
 * ratioEq, testing 9:16, 16:9, 1:1, 3:4, 4:3 and 6:7 in that order, and falls back to
 * RATIO_ORIGINAL carrying the raw value. text gives the display label, with a fixed Chinese label
 * for anything that is not a preset.
 */
package com.ixsatix.video.clip.edit.model.media

import androidx.annotation.Keep
import com.ixsatix.video.clip.edit.model.ratioEq

@Keep
sealed class CanvasRatio(val value: Float) {

    /** 竖版9:16 */
    @Keep
    class RATIO_9_16() : CanvasRatio(9f / 16)

    /** 横版16:9 */
    @Keep
    class RATIO_16_9() : CanvasRatio(16f / 9)

    /** 横版4:3 */
    @Keep
    class RATIO_4_3() : CanvasRatio(4f / 3)

    /** 竖版3:4 */
    @Keep
    class RATIO_3_4() : CanvasRatio(3f / 4)

    /** 方形1:1 */
    @Keep
    class RATIO_1_1() : CanvasRatio(1f / 1)

    /**  竖版6:7  */
    @Keep
    class RATIO_6_7() : CanvasRatio(6f / 7)

    /**  原始比例 */
    @Keep
    class RATIO_ORIGINAL(value: Float = 0.5F) : CanvasRatio(value)

    companion object {
        /**
         * Each call builds new instances, and these classes do not override equals, so results
         * should be compared with is rather than ==; for example, 0.5625 returns a RATIO_9_16.
         */
        fun getRatioInstance(value: Float): CanvasRatio {
            val defaultRatio9_16 = RATIO_9_16()
            if (value.ratioEq(defaultRatio9_16.value)) {
                return defaultRatio9_16
            }
            val ratio16_9 = RATIO_16_9()
            if (value.ratioEq(ratio16_9.value)) {
                return ratio16_9
            }
            val ratio1_1 = RATIO_1_1()
            if (value.ratioEq(ratio1_1.value)) {
                return ratio1_1
            }
            val ratio3_4 = RATIO_3_4()
            if (value.ratioEq(ratio3_4.value)) {
                return ratio3_4
            }
            val ratio4_3 = RATIO_4_3()
            if (value.ratioEq(ratio4_3.value)) {
                return ratio4_3
            }
            val ratio6_7 = RATIO_6_7()
            if (value.ratioEq(ratio6_7.value)) {
                return ratio6_7
            }
            return RATIO_ORIGINAL(value)
        }
    }

    val text: String
        get() = when (this) {
            is RATIO_9_16 -> "9:16"
            is RATIO_16_9 -> "16:9"
            is RATIO_4_3 -> "4:3"
            is RATIO_3_4 -> "3:4"
            is RATIO_1_1 -> "1:1"
            is RATIO_6_7 -> "6:7"
            else -> "原始"
        }
}
