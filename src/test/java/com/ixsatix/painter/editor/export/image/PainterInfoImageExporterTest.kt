/*
 * Runs PainterInfoImageExporter.doExport end to end on pages with red image elements, blocking on
 * the suspending call with a 20-second timeout. The callback does nothing, so only the returned
 * ExportResult is checked. Its path is decoded and sampled for the element's colour and for
 * transparent page area. The first test exports the same page to a plain folder and then to the
 * album. A fake media provider is registered so a media store query can show which export was
 * recorded there. The second test checks that each layout of a two-layout page lands in its own
 * band of the image.
 */
package com.ixsatix.painter.editor.export.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.provider.MediaStore
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.paint.ExportCoverConfig
import com.ixsatix.painter.editor.export.ExportCallback
import com.ixsatix.painter.editor.export.ExportLogBean
import com.ixsatix.painter.editor.export.ExportResult
import com.ixsatix.painter.editor.export.PainterInfoExportBean
import com.ixsatix.painter.editor.model.ImageElementModel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.FakeMediaProvider

/**
 * Export job: a page with an image element exported through the image exporter to a PNG file of
 * the page size that shows the element, in a folder or in the album (the media store holds it).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class PainterInfoImageExporterTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun pageIsExportedToAnImageFileAndToTheAlbum() {
        // An 8 x 4 red picture, stretched by the 40 x 20 element at the origin.
        val picture = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val pictureFile = folder.newFile()
        pictureFile.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val info = PainterInfo().apply {
            width = 200
            height = 100
        }
        val layout = PainterInfo.Layout.newInstance(info).apply {
            width = 200f
            height = 100f
        }
        info.addLayout(layout)
        // With scale 1, the export is expected at exactly the page's 200 x 100 pixels.
        info.setScale(1f)
        info.addElement(0, ImageElementModel().apply {
            imagePath = pictureFile.absolutePath
            setLeftTopAndSize(0f, 0f, 40f, 20f)
        })
        val callback = object : ExportCallback {
            override fun setCached(cached: Boolean) {}
            override fun onProgress(progress: Int) {}
            override fun setCoverConfig(config: ExportCoverConfig?) {}
        }
        // Registers the fake provider under the media store authority before any export, so the
        // album export and the query below have a provider to reach.
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        // Both runs share one provider and the folder run goes first. Its empty query shows that a
        // folder export adds no row, and the album run then finds only its own file.
        for (toAlbum in listOf(false, true)) {
            // "image" (PNG for a page with transparency) for the album: the same bean would come back from the export cache.
            val bean = PainterInfoExportBean(if (toAlbum) "image" else "png", info, null, folder.newFolder().path + "/", toAlbum)
            val result = runBlocking {
                // Each run gets a fresh exporter with the same callback; withTimeout cancels and
                // throws if the export takes over 20 seconds.
                withTimeout(20_000) { PainterInfoImageExporter(bean, callback, ExportLogBean("image", 0, 0, 0, false)).doExport() }
            }

            // Any other result type fails here, before the cast below.
            assertTrue(result is ExportResult.Success)
            val path = (result as ExportResult.Success).path
            val bitmap = BitmapFactory.decodeFile(path)
            assertEquals(200, bitmap.width)
            assertEquals(100, bitmap.height)
            // (20, 10) is the centre of the red element's 40 x 20 box.
            assertEquals(Color.RED, bitmap.getPixel(20, 10))
            // (150, 60) is page area no element covers; zero alpha shows it stays transparent in
            // the PNG.
            assertEquals(0, Color.alpha(bitmap.getPixel(150, 60)))
            // The album export's path is the file the media store holds, the one the works record takes as preview.
            val album = RuntimeEnvironment.getApplication().contentResolver
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
                .use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }
            // The query reads the DATA column of every image row, so the album run must add
            // exactly one row, holding the returned path.
            assertEquals(if (toAlbum) listOf(path) else emptyList<String>(), album)
        }
    }

    @Test
    fun aLongPageShowsTheElementOfEachLayoutInItsPlace() {
        val pictureFile = folder.newFile()
        pictureFile.outputStream().use {
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // Two 200 x 100 layouts stacked make up the 200 x 200 page.
        val info = PainterInfo().apply { width = 200; height = 200 }
        repeat(2) { info.addLayout(PainterInfo.Layout.newInstance(info).apply { width = 200f; height = 100f }) }
        info.setScale(1f)
        info.fixValues()
        // The repeat index is the layout index, so each layout gets one element at its own (0, 0).
        repeat(2) { info.addElement(it, ImageElementModel().apply { imagePath = pictureFile.absolutePath; setLeftTopAndSize(0f, 0f, 40f, 20f) }) }
        val callback = object : ExportCallback {
            override fun setCached(cached: Boolean) {}
            override fun onProgress(progress: Int) {}
            override fun setCoverConfig(config: ExportCoverConfig?) {}
        }
        // A folder export only; the album path is covered by the first test.
        val bean = PainterInfoExportBean("png", info, null, folder.newFolder().path + "/", false)
        val result = runBlocking {
            withTimeout(20_000) { PainterInfoImageExporter(bean, callback, ExportLogBean("image", 0, 0, 0, false)).doExport() }
        }

        // The second layout's element lies on the lower half, not shifted or clipped away by the first layout's frame.
        val bitmap = BitmapFactory.decodeFile((result as ExportResult.Success).path)
        // (20, 110) is the second element's centre (20, 10), moved down by the first layout's
        // 100-pixel height.
        assertEquals(Color.RED, bitmap.getPixel(20, 110))
        // (150, 160) lies in the second layout's band but outside its element, so it must stay
        // transparent.
        assertEquals(0, Color.alpha(bitmap.getPixel(150, 160)))
    }
}
