/*
 * Registers a counting recognizer in place of the model bridge, writes an 80 by 60 PNG into the
 * cache folder, and runs MosaicAiRecognizeManager.recognize on it, pumping the main looper until
 * the completion callback fires. The same file then backs a PainterEditor's background, so that
 * MosaicPathParser can add the recognized rectangles to the editor's mosaic element and take them
 * off again. The registration with ShadowManager outlives each test, so the after step puts the
 * default bridge implementation back.
 */
package com.ixsatix.module.ttxs.imageedit.mosaic

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Looper
import com.ixsatix.module.ttx.photomosaic.RecognizeCallback
import com.ixsatix.module.ttx.photomosaic.ShadowPhotoMosaicBridge
import com.ixsatix.module.ttx.photomosaic.ShadowPhotoMosaicBridgeImpl
import com.ixsatix.painter.core.model.MosaicElementPath
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.element.mosaic.MosaicElementModel
import com.ixsatix.shadowinterface.manager.ShadowManager
import java.io.File
import java.io.FileOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The AI mosaic: a background image is recognized once (the on-device model is the one part
 * handed in by the test), and its regions go onto the editor's mosaic element as rectangle paths
 * beside the user's own strokes, replaced rather than doubled, and taken off again.
 */
@RunWith(RobolectricTestRunner::class)
class MosaicAiRecognizeManagerTest {

    /** The on-device recognizer: finds one region and reports it, as the model's bridge does. */
    private class OneRegionRecognizer : ShadowPhotoMosaicBridge {
        /**
         * Counts doRecognize calls; the second recognition of the same URL must leave it at 1.
         */
        var calls = 0
        /**
         * Reports synchronously, first the detected region and then completion, with no work on
         * another thread.
         */
        override fun doRecognize(context: Context, bitmap: Bitmap, width: Float, height: Float, callback: RecognizeCallback) {
            calls++
            callback.onTotalDetected(listOf(RectF(10f, 20f, 60f, 40f)))
            callback.onComplete()
        }
    }

    @After
    fun restoreTheModelBridge() {
        ShadowManager.register(ShadowPhotoMosaicBridge::class.java, ShadowPhotoMosaicBridgeImpl())
    }

    /**
     * Each call gets its own file name from nanoTime, so no result kept from an earlier image can
     * answer for this one.
     */
    private fun image(): String {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "mosaic_ai_${System.nanoTime()}.png")
        val bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    /**
     * Returns whatever the result callback last received, or null if it was never called; the
     * second callback only marks the end. The main looper is idled on each pass so that callbacks
     * posted to it can run, and the wait gives up after 30 seconds and fails the assertion.
     */
    private fun recognize(url: String): RecognizeResult? {
        var done = false
        var result: RecognizeResult? = null
        // The 80 and 60 passed here match the size of the written bitmap.
        MosaicAiRecognizeManager.recognize(url, 80f, 60f, { result = it }, { done = true })
        val end = System.currentTimeMillis() + 30_000
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("the recognition did not complete", done)
        return result
    }

    @Test
    fun recognizedRegionsGoOntoTheMosaicElementOnceAndComeOffAgain() {
        val recognizer = OneRegionRecognizer()
        ShadowManager.register(ShadowPhotoMosaicBridge::class.java, recognizer)
        val url = image()

        val result = recognize(url)
        assertNotNull(result)
        assertTrue(result!!.canMosaic)
        // the same image is not sent to the model again: its cached regions come back
        assertEquals(result.rects, recognize(url)!!.rects)
        assertEquals(1, recognizer.calls)

        // The page is 80 by 60 like the image, so the reported region from (10, 20) to (60, 40)
        // lies inside it.
        val info = PainterInfo().apply { width = 80; height = 60 }
        info.addLayout(PainterInfo.Layout.newInstance(info).apply { width = 80f; height = 60f })
        val editor = PainterEditor(info)
        editor.addElement(BackgroundElementModel().apply { imageElement = ImageBoxElementModel().apply { setUrl(url) } })
        val stroke = MosaicElementPath()
        editor.addElement(MosaicElementModel().apply { setPaths(mutableListOf(stroke)) })

        // Applied twice to show the rectangles are replaced, not added again: the element ends
        // with the user's stroke plus one rectangle, two paths in all.
        MosaicPathParser.applyAiMosaic(editor)
        MosaicPathParser.applyAiMosaic(editor)
        val mosaic = editor.getMosaicElement()!!
        assertEquals(2, mosaic.paths.size)
        val ai = mosaic.paths.single { it.isAiAdded }
        assertEquals(MosaicElementPath.Type.RECT, ai.type)
        assertEquals(RectF(10f, 20f, 60f, 40f), ai.rectF)
        assertTrue(editor.hasAiMosaic())

        // Removal must leave exactly the user's own stroke object, with no AI rectangle.
        MosaicPathParser.removeAiMosaic(editor)
        assertEquals(listOf(stroke), mosaic.paths)
    }

    @Test
    fun anImageThatFailsToLoadEndsItsRecognitionWithNoRegions() {
        // This file is never written, yet recognition still ends, and the result callback is never
        // given a region list.
        val missing = File(RuntimeEnvironment.getApplication().cacheDir, "mosaic_ai_missing.png").path
        assertNull(recognize(missing))
    }
}
