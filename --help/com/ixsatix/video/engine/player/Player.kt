package com.ixsatix.video.engine.player

import android.graphics.Bitmap
import android.graphics.RectF

interface Player {

    enum class NailPosition {
        Start,
        End
    }

    /**
     * Start, pause and stop callbacks default to no-ops; implementers must still supply
     * onPlayFinished, onRender and onPlayTimeChanged.
     */
    interface PlayerListener {
        fun onStarted() {}
        fun onPaused() {}
        fun onStopped() {}
        fun onPlayFinished()
        fun onRender(time: Long, seekToTimeAfterPause: Long, forceSeek: Boolean)
        fun onPlayTimeChanged(from:Long, to:Long)
    }

    /**
     * 开始渲染
     */
    fun start()

    /**
     * 暂停渲染
     */
    fun pause()

    /**
     * 停止渲染
     */
    fun stop(isDestroyed: Boolean)

    /**
     * 渲染跳转到指定时间
     * @param relativeTime 相对于视频开始的时间
     */
    fun seekTo(relativeTime: Long)

    /**
     * 获取播放总时长
     */
    val duration: Long

    /**
     * 当前是否在播放
     */
    val isPlaying: Boolean

    /**
     * 设置播放监听
     */
    fun setListener(listener: PlayerListener?)

    /**
     * 准备完成
     */
    fun prepare()


    fun setNail(text: String, position: NailPosition)


    /**
     * The result is nullable, so callers must handle the case where no frame is returned.
     */
    fun captureFrame(rect: RectF): Bitmap?
}
