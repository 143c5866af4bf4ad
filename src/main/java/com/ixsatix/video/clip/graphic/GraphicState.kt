/*
 * Maps numeric graphic state codes to readable names, mainly for display and logging. A combined
 * code puts a main state index (0 to 5) above a sub state (1 to 3), and defaultStates lists every
 * valid pair. stateName resolves a code against that table and falls back to fixed strings for
 * null or the Long.MAX_VALUE marker.
 */
package com.ixsatix.video.clip.graphic

object GraphicState {

    /**
     * Built once on first access and shared by all callers of stateName.
     */
    val allStates: Map<Long, String> by lazy {
        defaultStates()
    }
    private val allMainStates: Map<Long, String> by lazy { MainStates.getStates() }
    private val allSubStates: Map<Long, String> by lazy { SubStates.getStates() }

    object MainStates {
        fun getStates(): Map<Long, String> {
            return mapOf(
                0L to "MAIN_VIDEO",
                1L to "MAIN_TEXTMENU",
                2L to "MAIN_TEXTEDIT",
                3L to "MAIN_WATERMARKMENU",
                4L to "MAIN_WATERMARKEDIT",
                5L to "MAIN_STICKERMENU"
            )
        }
    }

    object SubStates {
        fun getStates(): Map<Long, String> {
            return mapOf(
                0L to "SUB_VIDEO",
                1L to "SUB_IN",
                2L to "SUB_ON",
                3L to "SUB_OUT"
            )
        }
    }

    // Combined state: main state in the upper bits, sub state in the lowest three bits
    fun defaultStates(): Map<Long, String> {
        // Kotlin infix shl and or have equal precedence and group left to right, so 2 shl 3 or 2
        // is (2 shl 3) or 2 = 18, TEXTEDIT_ON; the largest code is 5 shl 3 or 3 = 43, and sub
        // state 0 appears only with main 0.
        return mapOf(
            (0 shl 3 or 0).toLong() to "VIDEO",
            (1 shl 3 or 1).toLong() to "TEXTMENU_IN",
            (1 shl 3 or 2).toLong() to "TEXTMENU_ON",
            (1 shl 3 or 3).toLong() to "TEXTMENU_OUT",
            (2 shl 3 or 1).toLong() to "TEXTEDIT_IN",
            (2 shl 3 or 2).toLong() to "TEXTEDIT_ON",
            (2 shl 3 or 3).toLong() to "TEXTEDIT_OUT",
            (3 shl 3 or 1).toLong() to "WATERMARKMENU_IN",
            (3 shl 3 or 2).toLong() to "WATERMARKMENU_ON",
            (3 shl 3 or 3).toLong() to "WATERMARKMENU_OUT",
            (4 shl 3 or 1).toLong() to "WATERMARKEDIT_IN",
            (4 shl 3 or 2).toLong() to "WATERMARKEDIT_ON",
            (4 shl 3 or 3).toLong() to "WATERMARKEDIT_OUT",
            (5 shl 3 or 1).toLong() to "STICKERMENU_IN",
            (5 shl 3 or 2).toLong() to "STICKERMENU_ON",
            (5 shl 3 or 3).toLong() to "STICKERMENU_OUT"
        )
    }

    /**
     * Unknown codes give their decimal text, so 7 gives "7"; Long.MAX_VALUE gives "NOT_INIT" and
     * null gives "WEIRD_NULL_STATE".
     */
    fun stateName(state: Long?): String {
        if (state != null && allStates.containsKey(state)) {
            return allStates[state]!!
        } else if (state != null && state == Long.MAX_VALUE) {
            return "NOT_INIT"
        }
        return state?.toString() ?: "WEIRD_NULL_STATE"
    }

}
