package aigc.metadata

import android.graphics.Bitmap
import metadata.ImageMetadata
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * An image's AIGC label written into the file through the metadata router is read back by it, and
 * by ImageMetadata, the web editor's reader. (Only the EXIF copy is written here.)
 */
@RunWith(RobolectricTestRunner::class)
class AigcMetadataTest {

    @Test
    fun theAigcLabelIsWrittenIntoTheImageAndReadBack() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "aigc.jpg")
        file.outputStream().use { Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val text = "{\"Label\":\"1\",\"ContentProducer\":\"huaban\"}"
        val label = mapOf("Label" to "1", "ContentProducer" to "huaban")
        assertTrue(MetadataRouter.write(file.absolutePath, MetadataValue.ImageValue.create(text, null), "jpg"))

        val read = MetadataRouter.read(file.absolutePath, null) as MetadataValue.ImageValue
        assertEquals(label, read.exif.json)
        assertEquals(mapOf("AIGC" to label), ImageMetadata.readMetadata(file.absolutePath))
    }
}
