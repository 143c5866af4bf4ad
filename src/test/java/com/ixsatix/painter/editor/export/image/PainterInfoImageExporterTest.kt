package com.ixsatix.painter.editor.export.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Export job: a page with an image element exported through the image exporter to a PNG file of
 * the page size that shows the element.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class PainterInfoImageExporterTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun pageIsExportedToAnImageFile() {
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
        info.setScale(1f)
        info.addElement(0, ImageElementModel().apply {
            imagePath = pictureFile.absolutePath
            setLeftTopAndSize(0f, 0f, 40f, 20f)
        })
        val bean = PainterInfoExportBean("png", info, null, folder.newFolder().path + "/", false)
        val callback = object : ExportCallback {
            override fun setCached(cached: Boolean) {}
            override fun onProgress(progress: Int) {}
            override fun setCoverConfig(config: ExportCoverConfig?) {}
        }
        val result = runBlocking {
            withTimeout(20_000) { PainterInfoImageExporter(bean, callback, ExportLogBean("image", 0, 0, 0, false)).doExport() }
        }

        assertTrue(result is ExportResult.Success)
        val bitmap = BitmapFactory.decodeFile((result as ExportResult.Success).path)
        assertEquals(200, bitmap.width)
        assertEquals(100, bitmap.height)
        assertEquals(Color.RED, bitmap.getPixel(20, 10))
        assertEquals(0, Color.alpha(bitmap.getPixel(150, 60)))
    }
}
