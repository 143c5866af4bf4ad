package com.ixsatix.painter.editor.element.path.constant

/**
 * Retained only in source; the companion's string constants are the values actually used.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PathElementShapeType {
    companion object {
        const val TYPE_RECT = "rect"
        const val TYPE_ELLIPSE = "ellipse"
        const val TYPE_LINE = "line"
        const val TYPE_ARROW = "arrow"
        const val TYPE_ARROW_BRUSH = "arrow_brush"
        /**
         * The mask types use the "_focus" strings, so these constant names differ from their
         * values.
         */
        const val TYPE_RECT_MASK = "rect_focus"
        const val TYPE_ELLIPSE_MASK = "ellipse_focus"
        const val TYPE_BRUSH = "brush"
    }
}
