/*
 * Loads a local PNG through the app's Glide setup and checks the bitmap's size. GlideAccess.with
 * has to return the app's AppRequestManager. ImageLoader.loadBitmapSync then decodes the 4x3 file.
 * Both calls run on one worker thread with 30 s and 60 s limits on get, so a hang fails the test
 * instead of blocking it.
 */
package app.image

import app.glide.okhttp.AppRequestManager
import app.glide.okhttp.GlideAccess
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GlideImageLoaderTest {

    @Test
    fun aLocalImageLoadsThroughTheAppsGlideModule() {
        val app = RuntimeEnvironment.getApplication()
        val image = File(app.cacheDir, "glide_test.png")
        // A blank 4x3 ARGB image, written through ImageIO, gives a real file with known
        // dimensions.
        ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB), "png", image)

        // Glide's synchronous load may not run on the main thread.
        val worker = Executors.newSingleThreadExecutor()
        try {
            val manager = worker.submit<Any> { GlideAccess.with(app) }.get(30, TimeUnit.SECONDS)
            assertTrue(manager is AppRequestManager)

            val bitmap = worker.submit<android.graphics.Bitmap?> {
                // Asks for 4x3, the file's own size, so the asserted width and height should match
                // the source.
                ImageLoader.getInstance().loadBitmapSync(image.path, 4, 3)
            }.get(60, TimeUnit.SECONDS)

            assertNotNull("the image did not load", bitmap)
            assertEquals(4, bitmap!!.width)
            assertEquals(3, bitmap.height)
        } finally {
            // Stops the worker even when a get timed out or an assertion failed.
            worker.shutdownNow()
        }
    }
}
