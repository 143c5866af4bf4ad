package com.ixsatix.video.engine.exporter

import kotlinx.coroutines.channels.ProducerScope

class ChannelExportListener(private val channel: ProducerScope<Float>) :
    ExporterImpl.ExportListener {

    /**
     * 导出进度。
     *
     * @param currentTime 已导出的当前时间
     * @param totalTime 需导出的总时间
     */
    override fun onExportTimeChanged(currentTime: Long, totalTime: Long) {
        // Progress is currentTime over totalTime, e.g. 2500 / 10000 gives 0.25. A totalTime of 0
        // gives NaN or Infinity.
        channel.trySend(currentTime.toFloat() / totalTime)
    }

    override fun onExportFinished() {
        // 1 is reported before closing, so collectors always see completion as full progress.
        channel.trySend(1f)
        channel.close()
    }

    override fun onExportFailed() {
        // Closing with a cause makes the collector's flow throw instead of completing normally.
        channel.close(Throwable("export failed"))
    }
}
