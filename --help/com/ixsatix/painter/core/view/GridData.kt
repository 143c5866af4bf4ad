package com.ixsatix.painter.core.view

/**
 * The cut-guide grid drawn over the page: row and column counts are the sizes of the arrays, the
 * line width is in dp.
 */
class GridData(
    val enable: Boolean,
    val rows: IntArray?,
    val columns: IntArray?,
    val strokeWidth: Int,
    val color: String?,
    val fitType: String?
) {
    /**
     * A grid that is switched on and has rows or columns.
     */
    fun isValid(): Boolean = enable && ((rows?.size ?: 0) > 0 || (columns?.size ?: 0) > 0)
}
