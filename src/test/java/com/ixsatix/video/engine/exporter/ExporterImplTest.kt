/*
 * Checks the export flow of ExporterImpl on an XPlayer created with false as its second argument.
 * One test wires the player's event callback to the exporter, as exporterOn does, and expects the
 * flow to fail with no progress. The other calls the exporter's notify methods by hand and expects
 * progress as a share of the total time. Both tests bound their wait with a timeout, so a flow
 * that never ends stops the test instead of hanging it.
 */
package com.ixsatix.video.engine.exporter

import com.ixsatix.xplayer.XPlayer
import com.ixsatix.xplayer.callback.XPlayerEventCallback
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ExporterImplTest {

    /** The player's export events go to the exporter, as the video engine wires them. */
    private fun exporterOn(player: XPlayer) = ExporterImpl(player).also { exporter ->
        player.setEventCallback(object : XPlayerEventCallback {
            override fun onStarted() {}
            override fun onStopped() {}
            override fun onPaused() {}
            override fun onPlayFinished() {}
            override fun onPlayTimeChanged(time: Long, delta: Long) {}
            override fun onRender(time: Long, delta: Long, first: Boolean) {}
            // Only the export events reach the exporter; the playback and render callbacks are
            // left empty.
            override fun onExportFinished() = exporter.notifyExportFinished()
            override fun onExportFailed() = exporter.notifyExportFailed()
            override fun onExportTimeChanged(progress: Long, duration: Long) = exporter.notifyExportTimeChanged(progress, duration)
        })
    }

    @Test
    fun exportOnTheEngineWithoutAnEncoderFails() = runBlocking {
        val exporter = exporterOn(XPlayer(RuntimeEnvironment.getApplication(), false))
        var error: Throwable? = null
        // catch stores the failure instead of rethrowing it, so toList returns whatever progress
        // came before it; withTimeout fails the test if neither finish nor failure arrives within
        // 5 s.
        val progress = withTimeout(5_000) { exporter.export("/tmp/out.mp4", 720, 1280, 30).catch { error = it }.toList() }
        // No progress value comes before the failure, and the error carries the exporter's failure
        // message.
        assertEquals(emptyList<Float>(), progress)
        assertEquals("export failed", error?.message)
    }

    @Test
    fun progressIsTheShareOfTheTotalTimeAndEndsAtOne() = runBlocking {
        val exporter = ExporterImpl(XPlayer(RuntimeEnvironment.getApplication(), false))
        val values = ArrayList<Float>()
        // The collector runs on runBlocking's single thread, so it only begins once this coroutine
        // suspends.
        val job = launch { exporter.export("/tmp/out.mp4", 720, 1280, 30).collect { values.add(it) } }
        // The flow's producer starts on a later turn of this thread's event loop.
        repeat(10) { yield() }
        // 2500 of 10000 ms gives 2500 / 10000 = 0.25, the first value; the finish notification
        // then adds 1.
        exporter.notifyExportTimeChanged(2500, 10000)
        exporter.notifyExportFinished()
        // If the flow has not ended within 5 s, withTimeoutOrNull returns null and cancel stops
        // the collector, so the assertion still runs on whatever was collected.
        withTimeoutOrNull(5_000) { job.join() }
        job.cancel()
        assertEquals(listOf(0.25f, 1f), values)
    }
}
