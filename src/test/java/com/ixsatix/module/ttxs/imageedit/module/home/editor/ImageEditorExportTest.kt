/*
 * Exports an editor page through ExportTypeChecker.showExportDialog and checks what lands in the
 * cache's "export" subdirectory. Each test opens the editor on a temporary PNG through the route
 * and triggers an export with a source type. Because the drawing runs on a worker that posts back
 * to the main thread, waitFor alternates idling the main looper with short sleeps. A preview
 * export leaves one 40 x 30 file and a visible preview image. A share export leaves the page plus
 * a second file named after it.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.editor

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import com.ixsatix.foundations.sdk.core.CacheDirUtils
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.export.ExportTypeChecker
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.export.ExportSourceType
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageEditorExportTest {

    @get:Rule
    val folder = TemporaryFolder()

    /** Runs the main looper until the condition holds (the export draws on a worker). */
    private fun waitFor(condition: () -> Boolean) {
        // The wait is bounded at 10 s. When time runs out, waitFor returns quietly and the
        // assertions that follow report the failure.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun aPreviewExportDrawsThePageToAFileAndShowsItOverTheEditor() {
        val activity = openImageEditorByRoute(folder.png("page.png"))
        val manager = activity.getEditorManager()
        assertNotNull(manager)
        // A single-picture route opens exactly one editor page.
        assertEquals(1, manager!!.getEditorCount())

        // The directory is resolved before the export, so listing it later sees only files the
        // export wrote.
        val exportDir = File(CacheDirUtils.getCacheSubDirectory(activity, "export"))
        ExportTypeChecker.showExportDialog(activity.viewModel, ExportSourceType.CLICK_PREVIEW)
        val preview = activity.findViewById<ImageView>(R.id.iv_preview)
        waitFor { preview.drawable != null }

        // listFiles returns null for a missing directory, and orEmpty turns that into zero files,
        // so the size check fails instead of throwing.
        val files = exportDir.listFiles().orEmpty()
        assertEquals(1, files.size)
        // Decoding the file proves it holds a valid image, not just that a file exists.
        val size = BitmapFactory.decodeFile(files[0].path)
        assertEquals(40, size.width)
        assertEquals(30, size.height)
        assertNotNull(preview.drawable)
        assertEquals(View.VISIBLE, preview.visibility)
    }

    @Test
    fun aSharedExportGivesTheWorksUploadACompressedCopyOfThePage() {
        val activity = openImageEditorByRoute(folder.png("page.png"))
        val exportDir = File(CacheDirUtils.getCacheSubDirectory(activity, "export"))
        ExportTypeChecker.showExportDialog(activity.viewModel, ExportSourceType.HD_SHARE)
        // Waits for both files, because the second file is written after the page itself.
        waitFor { exportDir.listFiles().orEmpty().size == 2 }

        // the exported page, and beside it the copy that the works upload takes as its preview
        val files = exportDir.listFiles().orEmpty().sortedBy { it.name.length }
        assertEquals(2, files.size)
        assertTrue(files[1].name.startsWith(files[0].name + "_"))
        // The copy keeps the page's 40 px width.
        assertEquals(40, BitmapFactory.decodeFile(files[1].path).width)
    }
}
