/*
 * Checks that updateMask, given a picture and a material id, stores a mask file for a main-track
 * clip, records the id and gives the clip's element its own mask. It also checks that calling
 * updateMask with nulls clears the path and the id. The clip is loaded from a saved History, as in
 * the editor, and is then used through its FillableCapability.
 */
package com.ixsatix.video.clip.edit.viewmodel.track

import android.graphics.Rect
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.coat.element.capability.FillableCapability
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ClipMaskTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aMaskChosenForAClipCutsItsElementAndNoneClearsIt() {
        val clip = ClipModel.create(listOf(folder.png("a.png")))
        val history = History(UUID.randomUUID().toString(), "", clip.toJson(), 0L).also { it.save() }
        val editViewModel = EditViewModel(RuntimeEnvironment.getApplication())
        runBlocking { editViewModel.loadHistory(history, BusinessMode.NORMAL, Rect(0, 0, 400, 300), false) }
        val main = editViewModel.mainTrackViewModel
        try {
            val coat = main.elements.single()
            // The assertion makes a wrong coat type fail with a clear message before the cast
            // below, which gives access to mask and materialId.
            assertTrue(coat is FillableCapability)
            coat as FillableCapability

            // runBlocking waits for the suspending update, so the mask file is on disk before it
            // is checked.
            runBlocking { main.updateMask(coat, folder.png("heart.png"), 42L) }

            assertTrue(File(coat.mask!!).exists())
            assertEquals(42L, coat.materialId)
            assertNotNull(coat.element.ownMask)

            // A null picture and a null id together choose no mask.
            runBlocking { main.updateMask(coat, null, null) }

            assertNull(coat.mask)
            assertNull(coat.materialId)
        } finally {
            editViewModel.historyViewModel.release()
        }
    }
}
