/*
 * Checks AI mosaic recognition reached through the shadow bridge. The callback collects any
 * rectangles reported, and a latch waits for onComplete. With nothing found, recognition must
 * still complete and report no area.
 */
package com.ixsatix.module.ttx.photomosaic

import android.graphics.Bitmap
import android.graphics.RectF
import com.ixsatix.shadowinterface.manager.ShadowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PhotoMosaicBridgeTest {

    @Test
    fun recognitionThroughTheShadowBridgeEndsWithCompleteAndReportsNoAreaWhenNoneIsFound() {
        // The image editor's AI mosaic asks the bridge by its interface, as here.
        val bridge = ShadowManager.find(ShadowPhotoMosaicBridge::class.java)!!
        // onComplete may run on another thread, so the test waits on a latch rather than idling
        // the looper.
        val done = CountDownLatch(1)
        val reported = mutableListOf<RectF>()
        // The width and height passed match the 120 x 240 bitmap.
        bridge.doRecognize(
            RuntimeEnvironment.getApplication(), Bitmap.createBitmap(120, 240, Bitmap.Config.ARGB_8888), 120f, 240f,
            object : RecognizeCallback {
                override fun onChatDetected(chatRectFs: List<RectF>) {
                    reported += chatRectFs
                }

                override fun onTotalDetected(totalDetectRectFs: List<RectF>) {
                    reported += totalDetectRectFs
                }

                override fun onComplete() {
                    done.countDown()
                }
            })
        // Fails if onComplete does not arrive within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        // The inference stand-in finds nothing, so neither result callback runs.
        assertEquals(emptyList<RectF>(), reported)
    }
}
