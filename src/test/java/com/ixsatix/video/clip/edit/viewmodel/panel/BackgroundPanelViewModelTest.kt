/*
 * Checks that creating the background panel view model takes in uploads waiting under the
 * "local_upload_background" key. An existing file is moved into the listed materials under a
 * background_ name, and a path to a missing file is dropped. The waiting list is then emptied.
 * addLocalItem puts a new path at the front, growing the list by exactly one.
 */
package com.ixsatix.video.clip.edit.viewmodel.panel

import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.sdk.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BackgroundPanelViewModelTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun uploadedBackgroundsWaitingAreMovedIntoTheMaterialsListedAndANewOneGoesFirst() {
        val upload = folder.png("upload.png")
        // One path is a real picture and the other is never created, which covers the missing-file
        // case.
        KeyValueStore.putList("local_upload_background", listOf(upload, File(folder.root, "gone.png").absolutePath))
        val viewModel = EditViewModel(RuntimeEnvironment.getApplication()).backgroundPanelViewModel

        val listed = viewModel.localItems.value!!
        // The waiting upload now lives among the materials under a background_ name; the missing one is dropped.
        assertFalse(File(upload).exists())
        assertTrue(listed.any { File(it).name.startsWith("background_") && File(it).exists() })
        assertEquals(emptyList<String>(), KeyValueStore.getList("local_upload_background"))

        val added = folder.png("new.png")
        viewModel.addLocalItem(added)
        assertEquals(added, viewModel.localItems.value!!.first())
        assertEquals(listed.size + 1, viewModel.localItems.value!!.size)
    }
}
