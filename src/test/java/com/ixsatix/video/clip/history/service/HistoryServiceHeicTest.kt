/*
 * Checks that HEIC pictures become JPEG on two paths: preparing a saved draft through
 * EditHistoryViewModel.prepareRecord, and convertHeic on picked DAMFileItemModel items. jpeg()
 * writes a real small JPEG, heif() writes a short header followed by padding, and isJpeg() reads
 * only the leading bytes. Each test polls the main looper until its work completes or 10 s pass.
 * It then compares file contents: a converted file now reads as JPEG, and an untouched one keeps
 * its exact bytes.
 */
package com.ixsatix.video.clip.history.service

import android.graphics.Bitmap
import android.os.Looper
import com.ixsatix.damfs.DAMFileItemModel
import com.ixsatix.module.ttxs.collage.extension.convertHeic
import com.ixsatix.video.clip.base.getCurrentUser
import com.ixsatix.video.clip.db.EditDatabase
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.history.EditHistoryViewModel
import com.ixsatix.video.clip.history.model.Record
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** HEIC pictures are told by their content (the file's "ftyp" box), not by their name, before they are converted to JPEG. */
@RunWith(RobolectricTestRunner::class)
class HistoryServiceHeicTest {

    /**
     * Each test gets a fresh folder, so file names may repeat across tests.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun removeTheDraft() {
        // Only the draft id saved by the first test is removed; the second test saves no draft.
        EditDatabase.getInstance().historyDao.deleteById("heic-open")
    }

    private fun jpeg(name: String) = File(folder.root, name).apply {
        // A 40×30 bitmap compressed at quality 90 gives genuine JPEG content, which the tests
        // store under a .heic name to show that a name alone does not trigger conversion.
        outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** An ISO media file whose first box is "ftyp" of the HEIC brand, as a phone's camera writes it. */
    private fun heif(name: String) = File(folder.root, name).apply {
        writeBytes(byteArrayOf(0, 0, 0, 24) + "ftypheic\u0000\u0000\u0000\u0000mif1heic".toByteArray() + ByteArray(64))
    }

    /**
     * The first two bytes are compared as a list against two fixed bytes, so any file that starts
     * with them counts as JPEG.
     */
    private fun isJpeg(file: File) = file.readBytes().take(2) == listOf(0xFF.toByte(), 0xD8.toByte())

    @Test
    fun aDraftsHeicPictureIsConvertedOnlyWhenItsNameAndContentAreHeic() {
        // Three files cover the cases: JPEG content named .heic, HEIC content named .heic, and
        // HEIC content named .jpg.
        val named = jpeg("named.heic")
        // The bytes are read before preparing, so the file can later be shown byte-for-byte
        // unchanged.
        val namedBytes = named.readBytes()
        val real = heif("real.heic")
        val hidden = heif("hidden.jpg")
        val clip = ClipModel.create(listOf(named.path, real.path, hidden.path)).apply { global.mode = "normal" }
        History("heic-open", "", clip.toJson(), 3_000L, userId = getCurrentUser().userId).save()
        val viewModel = EditHistoryViewModel(RuntimeEnvironment.getApplication())
        // single throws if the record with this id is missing or is listed twice.
        val record = runBlocking { viewModel.refresh(); viewModel.recordsLiveData.value!!.filterIsInstance<Record.LocalRecord>().single { it.editId == "heic-open" } }

        // prepareRecord runs on GlobalScope while this thread keeps idling the main looper until
        // it completes.
        val prepared = GlobalScope.async { viewModel.prepareRecord(record, 1080f, 1920f) }
        val end = System.currentTimeMillis() + 10_000
        while (!prepared.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("heic-open" to "normal", runBlocking { prepared.await() })

        // Only the file whose name and content are both HEIC becomes JPEG; on this path the
        // .jpg-named HEIC stays unconverted.
        assertTrue(isJpeg(real))
        assertArrayEquals(namedBytes, named.readBytes())
        assertTrue(!isJpeg(hidden))
    }

    @Test
    fun pickedPicturesAreConvertedByTheirContentWhateverTheirName() {
        val hidden = heif("shot.jpg")
        val named = jpeg("photo.heic")
        val namedBytes = named.readBytes()
        val items = listOf(DAMFileItemModel("", hidden.path, "", 1L), DAMFileItemModel("", named.path, "", 2L))
        var done = false

        // convertHeic reports completion only through its callback, so done is polled rather than
        // awaited.
        convertHeic(items) { done = true }
        val end = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertTrue(done)
        // items[0].localUrl is read instead of hidden, so the check holds whether the converted
        // picture replaces the file or goes to a new path that the item then points to.
        assertTrue(isJpeg(File(items[0].localUrl)))
        assertArrayEquals(namedBytes, named.readBytes())
    }
}
