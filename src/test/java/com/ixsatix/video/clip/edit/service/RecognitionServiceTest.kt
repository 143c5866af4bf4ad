/*
 * Checks two answers that RecognitionService.recognizeModels gives for MainMediaCoat segments
 * without a server. It gives CACHE, with the stored caption text, when a file keyed by the
 * segment's path and range exists, and NOAUDIO for a file with no readable sound. blockingFirst
 * takes the first list the returned stream emits, and single asserts that it holds exactly one
 * state for the one coat.
 */
package com.ixsatix.video.clip.edit.service

import android.graphics.RectF
import com.ixsatix.painter.editor.model.clip.VideoElement
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.edit.coat.element.video.MainMediaCoat
import com.ixsatix.video.clip.edit.md5Hex
import com.ixsatix.video.clip.edit.model.SpeechRecognitionStatus
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecognitionServiceTest {

    @Test
    fun aSegmentAlreadyRecognizedComesFromItsCacheWithoutTheServer() {
        val video = VideoElement().apply {
            uuid = "clip-1"
            url = "/sdcard/talk.mp4"
            // The segment starts 1000 ms into the source and lasts 4000 ms; the cache key below
            // uses the coat's selfStart and selfEnd, which are derived from these values.
            startTime = 1_000L
            timeRange.duration = 4_000L
        }
        val coat = MainMediaCoat(video, RectF(0f, 0f, 1080f, 1920f))
        // No server answers here: only the text kept for this file and range can give the captions.
        val captions = """[{"text":"hello"}]"""
        // The cache file's name is the MD5 hex of the path, selfStart and selfEnd joined with
        // bars, so any change in how the service builds that key misses this file.
        File(Config.cacheDir, (coat.path + "|" + coat.selfStart + "|" + coat.selfEnd).md5Hex()).apply {
            parentFile?.mkdirs()
            writeText(captions)
        }

        val state = RecognitionService().recognizeModels(listOf(coat)).blockingFirst().single()

        assertEquals(SpeechRecognitionStatus.CACHE, state.status)
        assertEquals(captions, state.result)
        assertEquals("clip-1", state.model!!.uuid)
    }

    @Test
    fun aSegmentWithNoSoundIsReportedSoWithoutTheServer() {
        // Sixteen zero bytes in a file named like a video give the service nothing to read as
        // audio.
        val clip = File(Files.createTempDirectory("clips").toFile(), "silent.mp4").apply { writeBytes(ByteArray(16)) }
        val video = VideoElement().apply {
            uuid = "clip-2"
            url = clip.absolutePath
            timeRange.duration = 4_000L
        }

        val state = RecognitionService().recognizeModels(listOf(MainMediaCoat(video, RectF(0f, 0f, 1080f, 1920f)))).blockingFirst().single()

        assertEquals(SpeechRecognitionStatus.NOAUDIO, state.status)
        assertEquals("clip-2", state.model!!.uuid)
    }
}
