package com.ixsatix.video.engine.exporter

import com.ixsatix.xplayer.XPlayer
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class ExporterImpl(private val player: XPlayer) : Exporter {

    private var listener: ExportListener? = null

    @ExperimentalCoroutinesApi
    override fun export(
        path: String,
        width: Int,
        height: Int,
        fps: Int
    ): Flow<Float> = callbackFlow {
        // The listener is set before startExport so callbacks fired right after the start still
        // reach this flow. Only one listener is held, so a second collection replaces the first
        // one's listener.
        listener = ChannelExportListener(this)
        player.startExport(path, width, height, fps)
        // 通道关闭后停止导出
        awaitClose {
            listener = null
            player.stopExport()
            player.activate()
        }
    }

    interface ExportListener {
        // 导出进度变化回调
        fun onExportTimeChanged(currentTime: Long, totalTime: Long)
        // 导出结束回调
        fun onExportFinished()
        // 导出失败回调
        fun onExportFailed()
    }

    /**
     * These do nothing while no export flow is being collected.
     */
    fun notifyExportTimeChanged(currentTime: Long, totalTime: Long) {
        listener?.onExportTimeChanged(currentTime, totalTime)
    }

    fun notifyExportFinished() {
        listener?.onExportFinished()
    }

    fun notifyExportFailed() {
        listener?.onExportFailed()
    }
}
