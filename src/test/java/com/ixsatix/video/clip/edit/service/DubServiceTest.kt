/*
 * Checks that DubService.requestDub reuses an already dubbed file. The test writes an mp3 into the
 * materials directory, named by the MD5 hex of the text and tone joined with a dash. It then
 * expects that same file back together with the text.
 */
package com.ixsatix.video.clip.edit.service

import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.edit.md5Hex
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DubServiceTest {

    @Test
    fun aTextAlreadyDubbedInThatToneComesFromItsFileWithoutTheServer() = runBlocking {
        // No server answers here: only the cached file can give the result.
        val cached = File(Config.getMaterialsDir(), "${"hello-3".md5Hex()}.mp3").apply {
            parentFile?.mkdirs()
            // Three bytes are enough, since the test checks only which file comes back.
            writeBytes(byteArrayOf(1, 2, 3))
        }

        val (text, file) = DubService().requestDub("hello", 3)!!

        assertEquals("hello", text)
        assertEquals(cached.absolutePath, file.absolutePath)
    }
}
