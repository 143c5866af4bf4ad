/*
 * Wraps one XPlayer as the rendering engine, holding a registry of render tasks by uuid and
 * exposing player and exporter facades. Each create method builds a task bound to the player,
 * stores it under the caller's uuid and returns it through a narrower interface, and removeTask
 * unregisters and releases it. Player events are logged and then posted through HandlerUtils to
 * PlayerImpl or ExporterImpl, except render events, which are delivered synchronously. The tasks
 * map is the same instance handed to PlayerImpl, so both refer to one registry.
 */
package com.ixsatix.video.engine

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import com.ixsatix.video.engine.exporter.Exporter
import com.ixsatix.video.engine.exporter.ExporterImpl
import com.ixsatix.video.engine.player.Player
import com.ixsatix.video.engine.player.PlayerImpl
import com.ixsatix.xplayer.XMEViewRenderTarget
import com.ixsatix.xplayer.XPlayer
import com.ixsatix.xplayer.callback.XPlayerEventCallback
import com.ixsatix.xplayer.callback.XPlayerPerformBatchUpdatesCallback
import app.common.log.AppLogger as Logger
import render.EmptyRenderable
import render.EmptyTask
import render.FrameRenderable
import render.FrameTask
import render.ImageTask
import render.MediaRenderable
import render.Renderable
import render.RenderTask
import render.TextElementRenderable
import render.TextRenderable
import render.TextTask
import render.TrackTask
import render.VideoClipRenderable
import render.VideoClipTask
import render.VideoTask
import com.ixsatix.painter.core.utils.HandlerUtils

class VideoEngine(context: Context) {

    private var viewTarget: XMEViewRenderTarget? = null

    /**
     * Declared before player so the object exists when XPlayer is built. It reaches playerImpl and
     * exporterImpl only inside its handlers, so a first event can be what creates them.
     */
    private val eventCallback = object : XPlayerEventCallback {
        override fun onStarted() {
            Logger.log(TAG, "onStarted")
            HandlerUtils.post {
                playerImpl.notifyStarted()
            }
        }

        override fun onStopped() {
            Logger.log(TAG, "onStopped")
            HandlerUtils.post {
                playerImpl.notifyStopped()
            }
        }

        override fun onPlayTimeChanged(time: Long, delta: Long) {
            Logger.log(TAG, "onPlayTimeChanged")
            HandlerUtils.post {
                playerImpl.notifyPlayTimeChanged(time, delta)
            }
        }

        override fun onRender(time: Long, delta: Long, first: Boolean) {
            Logger.log(TAG, "onRender")
            // 直接在回调线程中调用，不经过 HandlerUtils 转发
            playerImpl.notifyRender(time, delta, first)
        }

        override fun onPlayFinished() {
            Logger.log(TAG, "onPlayFinished")
            HandlerUtils.post {
                playerImpl.notifyPlayFinished()
            }
        }

        override fun onPaused() {
            Logger.log(TAG, "onPaused")
            HandlerUtils.post {
                playerImpl.notifyPaused()
            }
        }

        override fun onExportFinished() {
            Logger.log(TAG, "onExportFinished")
            HandlerUtils.post {
                exporterImpl.notifyExportFinished()
            }
        }

        override fun onExportFailed() {
            Logger.log(TAG, "onExportFailed")
            HandlerUtils.post {
                exporterImpl.notifyExportFailed()
            }
        }

        override fun onExportTimeChanged(progress: Long, duration: Long) {
            Logger.log(TAG, "onExportTimeChanged")
            HandlerUtils.post {
                exporterImpl.notifyExportTimeChanged(progress, duration)
            }
        }

    }

    private val player = XPlayer(context, false).apply {
        setEventCallback(eventCallback)
    }

    /**
     * Keys are caller-chosen uuids, and a create call with an existing uuid replaces that entry.
     */
    val tasks = mutableMapOf<String, RenderTask>()
    /**
     * Lazy, so the PlayerImpl is created on first use, whether that is playerFacade, setVolume or
     * an event handler.
     */
    private val playerImpl: PlayerImpl by lazy {
        PlayerImpl(player, tasks)
    }
    private val exporterImpl: ExporterImpl by lazy {
        ExporterImpl(player)
    }

    val exporter: Exporter
        get() = exporterImpl

    val playerFacade: Player
        get() = playerImpl

    fun createVideoTask(uuid: String, url: String): Renderable {
        val task = VideoTask(player, url)
        tasks[uuid] = task
        return task
    }

    fun createImageTask(uuid: String, bitmap: Bitmap): TextRenderable {
        val task = ImageTask(player, bitmap)
        tasks[uuid] = task
        return task
    }

    fun createFrameTask(uuid: String, width: Int): FrameRenderable {
        val task = FrameTask(player, width)
        tasks[uuid] = task
        return task
    }

    fun createEmptyTask(uuid: String): EmptyRenderable {
        val task = EmptyTask(player)
        tasks[uuid] = task
        return task
    }

    fun createTrackTask(uuid: String, duration: Long): MediaRenderable {
        val task = TrackTask(player, duration)
        tasks[uuid] = task
        return task
    }

    fun createVideoClipTask(uuid: String, url: String): VideoClipRenderable {
        val task = VideoClipTask(player, url)
        tasks[uuid] = task
        return task
    }

    fun createTextTask(uuid: String): TextElementRenderable {
        val task = TextTask(player)
        tasks[uuid] = task
        return task
    }

    fun removeTask(uuid: String) {
        // An unknown uuid removes nothing and skips release, while a known task is unregistered
        // before it is released.
        val task = tasks.remove(uuid)
        task?.release()
    }

    /**
     * Passed straight through, and any of the three arguments may be null.
     */
    fun performBatchUpdates(action: Runnable?, invalidate: Rect?, callback: XPlayerPerformBatchUpdatesCallback?) {
        player.performBatchUpdates(action, invalidate, callback)
    }

    fun release() {
        player.release()
    }

    fun setViewTarget(viewTarget: XMEViewRenderTarget?) {
        // Forwards only on a change, so repeated calls with the same target, including repeated
        // null, never reach the player.
        if (this.viewTarget != viewTarget) {
            this.viewTarget = viewTarget
            player.setViewTarget(viewTarget)
        }
    }

    fun setViewSize(width: Float, height: Float) {
        player.setViewSize(width, height)
    }

    fun setVolume(volume: Float) {
        playerImpl.setVolume(volume)
    }

    companion object {
        private const val TAG = "VideoEngine"
    }
}
