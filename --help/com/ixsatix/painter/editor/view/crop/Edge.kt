package com.ixsatix.painter.editor.view.crop

import kotlin.annotation.AnnotationRetention

/**
 * Source retention gives no runtime checking; this only marks int parameters.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class Edge {
    companion object {
        /**
         * Positions are numbered by rows from top to bottom and left to right, with no centre
         * value.
         */
        const val NONE = 0
        const val TOP_LEFT = 1
        const val TOP_MID = 2
        const val TOP_RIGHT = 3
        const val MID_LEFT = 4
        const val MID_RIGHT = 5
        const val BOTTOM_LEFT = 6
        const val BOTTOM_MID = 7
        const val BOTTOM_RIGHT = 8
    }
}
