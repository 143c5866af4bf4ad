package com.ixsatix.video.engine.player

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import com.ixsatix.xplayer.XPlayer
import com.ixsatix.xplayer.callback.XPlayerPerformBatchUpdatesCallback
import render.RenderTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The Player that VideoEngine hands out: drives its XPlayer and passes the player's events, which
 * VideoEngine forwards through the notify methods, to the listener. The time line is the one of
 * the engine's tasks.
 */
class PlayerImpl(
    private val player: XPlayer,
    private val tasks: Map<String, RenderTask>
) : Player {

    private var listener: Player.PlayerListener? = null
    private var playing = false

    override fun start() {
        player.play()
    }

    override fun pause() {
        player.pause()
    }

    override fun stop(isDestroyed: Boolean) {
        player.stop(isDestroyed)
    }

    override fun seekTo(relativeTime: Long) {
        player.seek(relativeTime)
    }

    override val duration: Long
        get() = tasks.values.maxOfOrNull { it.end } ?: 0L

    override val isPlaying: Boolean
        get() = playing

    override fun setListener(listener: Player.PlayerListener?) {
        this.listener = listener
    }

    override fun prepare() {
        player.activate()
    }

    /**
     * Moves the play cursor onto the start or the end of the task of the given element uuid.
     */
    override fun setNail(text: String, position: Player.NailPosition) {
        val task = tasks[text] ?: return
        seekTo(if (position == Player.NailPosition.Start) task.start else task.end)
    }

    override fun captureFrame(rect: RectF): Bitmap? {
        var frame: Bitmap? = null
        val done = CountDownLatch(1)
        player.performBatchUpdates(null, Rect().also { rect.round(it) }, XPlayerPerformBatchUpdatesCallback { bitmap ->
            frame = bitmap
            done.countDown()
        })
        done.await(CAPTURE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        return frame
    }

    fun setVolume(volume: Float) {
        player.setVolume(volume)
    }

    fun notifyStarted() {
        playing = true
        listener?.onStarted()
    }

    fun notifyPaused() {
        playing = false
        listener?.onPaused()
    }

    fun notifyStopped() {
        playing = false
        listener?.onStopped()
    }

    fun notifyPlayFinished() {
        playing = false
        listener?.onPlayFinished()
    }

    fun notifyPlayTimeChanged(time: Long, delta: Long) {
        listener?.onPlayTimeChanged(time, delta)
    }

    fun notifyRender(time: Long, delta: Long, first: Boolean) {
        listener?.onRender(time, delta, first)
    }

    companion object {
        private const val CAPTURE_TIMEOUT_MS = 1000L
    }
}
