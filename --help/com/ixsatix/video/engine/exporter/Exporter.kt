package com.ixsatix.video.engine.exporter

import kotlinx.coroutines.flow.Flow

/**
 * ExporterImpl emits progress as a fraction of total time, ending with 1 on success.
 */
interface Exporter {

    /**
     * 导出。
     *
     * @param path 视频保存路径
     * @param width 画布宽
     * @param height 画布高
     * @param fps 视频帧率
     * @return 返回一个 Flow。可以通过 Flow 返回导出进度。
     *
     * 可以通过 Flow 的 collect 方法。得到导出进度回调
     */
    fun export(
        path: String,
        width: Int,
        height: Int,
        fps: Int
    ): Flow<Float>
}
