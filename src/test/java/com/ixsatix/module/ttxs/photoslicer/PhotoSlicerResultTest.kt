/*
 * Passes two cached tile files to PhotoSlicerBridge.handleSlicerResult, then polls the media save
 * directory for files prefixed image_slicer_ for up to about five seconds. Sorted by name, the
 * copies must keep each source's extension and text in list order, share one timestamp field and
 * carry sequence numbers 1 and 2.
 */
package com.ixsatix.module.ttxs.photoslicer

import android.app.Activity
import com.ixsatix.foundations.sdk.core.DimensionUtil
import com.ixsatix.shadowinterface.manager.ShadowManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotoSlicerResultTest {

    @Test
    fun slicesTheFlutterPageReturnsAreSavedInOrderUnderOneTimestampKeepingTheirExtensions() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dir = File(activity.cacheDir, "slices").apply { mkdirs() }
        val first = File(dir, "tile0.jpg").apply { writeText("first") }
        val second = File(dir, "tile1.png").apply { writeText("second") }
        val saveDir = File(DimensionUtil.getMediaSavePath(activity))
        // Clears earlier output so the count of two below sees only this call's files.
        saveDir.listFiles()?.forEach { it.delete() }

        // The slicer page's "image_slicer" notification hands its result to this bridge.
        ShadowManager.find(PhotoSlicerBridge::class.java)!!
            .handleSlicerResult(activity, mapOf("resultImagePaths" to listOf(first.path, second.path)))

        var saved: List<File> = emptyList()
        // Up to 100 checks 50 ms apart; if two files never appear, the asserts below fail on
        // whatever was found.
        for (i in 0 until 100) {
            saved = saveDir.listFiles()?.filter { it.name.startsWith("image_slicer_") }.orEmpty()
            if (saved.size == 2) break
            Thread.sleep(50)
        }
        val byName = saved.sortedBy { it.name }
        assertEquals(listOf("jpg", "png"), byName.map { it.extension })
        assertEquals(listOf("first", "second"), byName.map { it.readText() })
        // For a name of the form image_slicer_T_1.jpg, split("_") gives [image, slicer, T, 1.jpg],
        // so index 2 is T; one distinct T means both copies share it.
        assertEquals(1, byName.map { it.name.split("_")[2] }.toSet().size)
        assertEquals(listOf("1", "2"), byName.map { it.nameWithoutExtension.split("_")[3] })
    }
}
