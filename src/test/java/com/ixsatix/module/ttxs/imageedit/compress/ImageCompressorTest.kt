/*
 * Checks ImageCompressor's batch behaviour. The test writes solid blue PNGs of given sizes to the
 * cache dir, calls compress with a pixel limit, and waits on a latch for onSuccess. It then checks
 * that output paths keep input order, that oversize images are scaled under the limit keeping
 * their aspect, and that progress and start are reported per batch.
 */
package com.ixsatix.module.ttxs.imageedit.compress

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.ixsatix.module.ttxs.imageedit.util.ImageCompressor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Native graphics mode makes Robolectric really encode and decode the bitmaps, so sizes read back
 * are real.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class ImageCompressorTest {

    private fun png(name: String, width: Int, height: Int): String {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    private fun compress(paths: List<String>, maxPixels: Int): List<String> {
        val done = CountDownLatch(1)
        var result: List<String> = emptyList()
        // Only onSuccess is overridden, so CompressCallback's other methods must have default
        // bodies.
        ImageCompressor.compress(paths, maxPixels, object : CompressCallback {
            override fun onSuccess(paths: List<String>) {
                result = paths
                done.countDown()
            }
        })
        // A callback that never comes fails after 20 s instead of hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS))
        return result
    }

    /** The picked images go to the editor in their order: the large one scaled under the limit, the small one as it is. */
    @Test
    fun largeImagesAreScaledDownSmallOnesKeptInOrder() {
        val large = png("large.png", 400, 200)
        val small = png("small.png", 40, 20)

        // The large image has 400×200 = 80,000 pixels, over the 20,000 limit, and the small one
        // has 800, under it. Halving both sides would give 200×100 = 20,000, which meets both
        // checks below.
        val out = compress(listOf(large, small), 20_000)

        assertEquals(2, out.size)
        val scaled = BitmapFactory.decodeFile(out[0])
        assertTrue(scaled.width * scaled.height <= 20_000)
        // A tolerance of 0.05 allows for rounding of the scaled sides.
        assertEquals(2.0, scaled.width / scaled.height.toDouble(), 0.05)
        // The scaled image is written to a new path; the small one's size is kept.
        assertNotEquals(large, out[0])
        val kept = BitmapFactory.decodeFile(out[1])
        assertEquals(40, kept.width)
        assertEquals(20, kept.height)
    }

    /** Each image owns an equal share of the progress; the start is told once for the batch. */
    @Test
    fun progressIsWeightedOverTheBatchAndStartToldOnce() {
        // Each image has 300×300 = 90,000 pixels, over the 10,000 limit, so both are processed.
        val paths = listOf(png("first.png", 300, 300), png("second.png", 300, 300))
        val done = CountDownLatch(1)
        val progress = mutableListOf<Int>()
        var starts = 0
        ImageCompressor.compress(paths, 10_000, object : CompressCallback {
            override fun onStart() {
                starts++
            }

            override fun onProgress(percent: Int) {
                progress.add(percent)
            }

            override fun onSuccess(paths: List<String>) {
                done.countDown()
            }
        })
        assertTrue(done.await(20, TimeUnit.SECONDS))
        assertEquals(1, starts)
        // Each of two images owns 50 percent: 50 after the first and 100 after the second, with no
        // values in between.
        assertEquals(listOf(50, 100), progress)
    }
}
