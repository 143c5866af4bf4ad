package com.ixsatix.painter.editor.export.statistic

/**
 * Time figures of an export for its statistics.
 */
object ExportMetrics {
    /** Milliseconds spent drawing the page and saving the file. */
    class TimeCost(val drawCost: Long, val exportCost: Long)
}
