package com.ixsatix.painter.editor.export

import com.ixsatix.painter.editor.export.statistic.ExportMetrics
import com.ixsatix.painter.editor.export.statistic.SlowestElementRecord

/**
 * The end of one page export: the written file, or why none was written, with the export's
 * time cost and slowest element for the statistics.
 */
sealed class ExportResult {
    private var timeCost: ExportMetrics.TimeCost? = null
    private var slowestElement: SlowestElementRecord? = null

    fun setTimeCost(timeCost: ExportMetrics.TimeCost?) {
        this.timeCost = timeCost
    }

    fun setSlowestElement(slowestElement: SlowestElementRecord?) {
        this.slowestElement = slowestElement
    }

    fun getTimeCost(): ExportMetrics.TimeCost? = timeCost

    fun getSlowestElement(): SlowestElementRecord? = slowestElement

    class Success(val path: String, timeCost: ExportMetrics.TimeCost? = null) : ExportResult() {
        init {
            setTimeCost(timeCost)
        }
    }

    class Failure(val errorMessage: String?) : ExportResult()
}
