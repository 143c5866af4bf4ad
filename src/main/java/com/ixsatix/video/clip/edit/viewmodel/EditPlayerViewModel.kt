/*
 * Wraps a Player with a play state (started with an optional start/end range, paused or finished),
 * a current time and frame callbacks, and exposes them through LiveData. The player listener
 * drives range playback. When play time passes the range end, or playback finishes, it seeks back
 * to the start and then restarts or pauses. Without a start position it holds at the end or marks
 * the state finished. onRender first drains the one-shot callbacks, then runs the repeating ones
 * with the rendered position. start records the requested range in lastStarted so that resume can
 * reuse it.
 */
package com.ixsatix.video.clip.edit.viewmodel

import android.graphics.Bitmap
import android.graphics.RectF
import androidx.lifecycle.MutableLiveData
import com.ixsatix.video.engine.player.Player
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.common.log.AppLogger as Logger

class EditPlayerViewModel(private val player: Player) {
    companion object {}

    sealed class PlayState {
        /**
         * A null start or end means that side of the range is unbounded, and repeat only matters
         * when start is set.
         */
        data class Started(
            val start: Long? = null, val end: Long? = null,
            val seek: Long? = null, val repeat: Boolean = true
        ) : PlayState()

        object Paused : PlayState()
        object Finished : PlayState()
    }

    /**
     * True only while the state is Started with a start position; setPlayState is the only place
     * that changes it.
     */
    private var seekPending: Boolean = false

    fun isSeekPending(): Boolean {
        return seekPending
    }

    private var playing: Boolean = false

    private val playingLiveData = MutableLiveData<Boolean>()

    val isPlaying: Boolean
        get() = playing

    val isPlayingLiveData: MutableLiveData<Boolean>
        get() = playingLiveData


    /**
     * Example: a position of 80 returns 80; start 1000 with position 1090 returns 1090; start 1000
     * with position 5000, or a null start with 5000, returns 4950. For ranges longer than 100 ms,
     * the stop check therefore fires 50 ms early.
     */
    private fun adjustSeekPosition(start: Long?, position: Long): Long {
        return if (position <= 0) {
            position
        } else if (position > 0 && position <= 100) {
            position
        } else if (start != null && position - start <= 100) {
            position
        } else {
            position - 50
        }
    }

    fun setPlaying(value: Boolean) {
        this.playing = value
        playingLiveData.value = value
    }

    // global play state
    private var playState: PlayState = PlayState.Paused

    /**
     * playing and seekPending are derived from the new state, and observers are notified only
     * after both are set.
     */
    private fun setPlayState(value: PlayState) {
        playState = value
        when (value) {
            is PlayState.Started -> {
                seekPending = (value.start != null)
                setPlaying(true)
            }
            else -> {
                seekPending = false
                setPlaying(false)
            }
        }
        playStateObservable.value = value
    }

    /**
     * Defaults to an unbounded, repeating range, so calling resume before any start plays freely.
     */
    private var lastStarted = PlayState.Started()

    private val playStateObservable by lazy {
        MutableLiveData<PlayState>().also {
            it.value = playState
        }
    }

    // global play time
    private var currentTime = 0L
    private val currentTimeLiveData = MutableLiveData<Long>()

    /**
     * Each list is guarded by synchronizing on the list itself; the getters below hand out the raw
     * lists, so callers that iterate them need the same lock.
     */
    private val oneShotCallbacks: MutableList<(Long) -> Unit> = mutableListOf()
    private val repeatingCallbacks: MutableList<(Long) -> Unit> = mutableListOf()

    init {
        player.setListener(object : Player.PlayerListener {
            override fun onPlayTimeChanged(current: Long, duration: Long) {
                Logger.log(
                    "EditPlayerViewModel", "[onPlayTimeChanged] " +
                            "current=$current duration=$duration current state=$playState"
                )

                // Paused and Finished ignore ticks, so currentTime does not advance from this
                // listener in those states.
                when (val state = playState) {
                    is PlayState.Started -> {

                        // stopping ... if pass end-point
                        if (
                            state.end != null
                            && current > adjustSeekPosition(
                                state.start,
                                state.end
                            )
                        ) {
                            // When a start is set, playback loops or pauses there. Otherwise it
                            // pauses at the end, which also seeks to the end (snapped to the
                            // duration if within 100 ms).
                            if (state.start != null) {
                                seekSnapped(state.start)
                                if (state.repeat) {
                                    player.start()
                                } else {
                                    pause(state.start)
                                }
                            } else {
                                // keep last frame
                                pause(state.end)
                            }
                        } else {
                            // Time is published only while the player itself reports that it is
                            // playing.
                            if (player.isPlaying) {
                                updateCurrentTime(current)
                            }
                        }
                    }
                    else -> {}
                }
            }

            override fun onPlayFinished() {
                // The time is first set to the duration; seekSnapped below overwrites it when
                // there is a start to return to.
                updateCurrentTime(player.duration)

                when (val state = playState) {
                    is PlayState.Started -> {
                        // restart player while current position is explicit start position
                        if (state.start != null) {
                            seekSnapped(state.start)

                            if (state.repeat) {
                                player.start()
                            } else {
                                pause(state.start)
                            }
                        } else {
                            setPlayState(PlayState.Finished)
                        }
                    }
                    else -> {}
                }
            }

            override fun onRender(position: Long, duration: Long, sync: Boolean) {
                Logger.log("EditPlayerViewModel", "on render $position")
                // Each one-shot callback is removed before it runs, so it fires once. Because the
                // lock is reentrant, a one-shot callback that adds another one-shot on this thread
                // has it consumed in the same loop.
                synchronized(oneShotCallbacks) {
                    while (oneShotCallbacks.isNotEmpty()) oneShotCallbacks.removeFirst()
                        .invoke(position)

                    synchronized(repeatingCallbacks) { repeatingCallbacks.forEach { it.invoke(position) } }
                }
            }
        })
    }

    private fun updateCurrentTime(value: Long) {
        currentTime = value
        currentTimeLiveData.value = currentTime
    }

    fun start(
        start: Long? = null,
        end: Long? = null,
        seek: Long? = null,
        repeat: Boolean = true
    ) {
        // The seek is issued before the state change and player.start, so playback begins at the
        // requested position.
        if (seek != null) {
            player.seekTo(seek)
        }
        lastStarted = PlayState.Started(start, end, seek, repeat)
        setPlayState(lastStarted)
        player.start()
    }

    fun stop(keepLastFrame: Boolean) {
        player.stop(keepLastFrame)
    }

    fun resume() {
        // Keeps the last range and repeat flag but drops the seek, so play continues from the
        // player's current position.
        setPlayState(lastStarted.copy(seek = null))
        player.start()
    }

    /**
     * move play cursor, snapping to the end when within 100 ms of it
     */
    fun seekSnapped(position: Long, updateCurrent :Boolean = true) {
        val duration = player.duration
        // Example with duration 10000: position 9950 or 10050 becomes 10000, while 9850 stays
        // 9850.
        val snappedTime = when {
            Math.abs(position - duration) < 100 -> player.duration
            else -> position
        }

        if (updateCurrent)updateCurrentTime(snappedTime)

        player.seekTo(snappedTime)
    }

    fun pause(position: Long? = null, updateCurrent :Boolean = true) {
        // The state is set to Paused before the player pauses, so any time ticks that arrive
        // meanwhile are ignored by the listener.
        setPlayState(PlayState.Paused)
        player.pause()
        if (position != null) {
            seekSnapped(position,updateCurrent)
        }
    }

    fun addFrameCallback(call: (Long) -> Unit) {
        synchronized(repeatingCallbacks) { repeatingCallbacks.add(call) }
    }

    fun removeFrameCallback(call: (Long) -> Unit) {
        synchronized(repeatingCallbacks) { repeatingCallbacks.remove(call) }
    }

    fun addOneShotCallback(call: (Long) -> Unit) {
        synchronized(oneShotCallbacks) { oneShotCallbacks.add(call) }
    }

    fun removeOneShotCallback(call: (Long) -> Unit) {
        synchronized(oneShotCallbacks) { oneShotCallbacks.remove(call) }
    }

    fun getCurrentTime(): Long {
        return currentTime
    }

    fun release() {
        this.player.prepare()
    }

    // snapshot current canvas frame into bitmap
    suspend fun fetchCurrentFrame(viewport: RectF): Bitmap? {
        // Frame capture runs on the main dispatcher, and the caller suspends until the bitmap (or
        // null) is returned.
        return withContext(Dispatchers.Main) {

            player.captureFrame(viewport)

        }
    }

    fun getCurrentTimeLiveData(): MutableLiveData<Long> {
        return currentTimeLiveData
    }

    fun getPlayState(): PlayState {
        return playState
    }

    fun getPlayStateLiveData(): MutableLiveData<PlayState> {
        return playStateObservable
    }

    fun getRepeatingCallbacks(): MutableList<(Long) -> Unit> {
        return repeatingCallbacks
    }

    fun getOneShotCallbacks(): MutableList<(Long) -> Unit> {
        return oneShotCallbacks
    }


    fun placeNail(element: ElementCoat, position: Player.NailPosition) {
        // The element is identified to the player only by its uuid.
        player.setNail(element.uuid, position)
    }
}
