package com.ixsatix.module.ttxs.imageedit.mosaic

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The mosaic panel remembers the shape, brush size and material last used (a recent material by its
 * recent id, another by its DAM id), and shows its shape guide once.
 */
@RunWith(RobolectricTestRunner::class)
class MosaicSpUtilsTest {

    /** The store writes in the background: reads are checked once the writes have gone through. */
    private fun <T> settled(expected: T, read: () -> T) {
        val end = System.currentTimeMillis() + 10_000
        while (read() != expected && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(expected, read())
    }

    @Test
    fun thePanelComesBackAsItWasLeft() {
        val recent = ImageMarkResourceBean().apply {
            categoryType = 3
            recentId = 41L
            damId = 900L
            markId = 7L
        }
        MosaicSpUtils.saveShape("mosaicRect", 30, recent)
        settled("mosaicRect") { MosaicSpUtils.getShape() }
        settled(30) { MosaicSpUtils.getStrokeProgress() }
        settled("41") { MosaicSpUtils.getRecordId() }
        settled(7L) { MosaicSpUtils.getMarkId() }

        val dam = ImageMarkResourceBean().apply {
            damId = 900L
            markId = 8L
        }
        MosaicSpUtils.saveShape("mosaicEllipse", 10, dam)
        settled("900") { MosaicSpUtils.getRecordId() }
        settled(8L) { MosaicSpUtils.getMarkId() }

        MosaicSpUtils.saveShape("mosaicBrush", 50, null)
        settled("0") { MosaicSpUtils.getRecordId() }
        settled(0L) { MosaicSpUtils.getMarkId() }

        settled(true) { MosaicSpUtils.isShapeGuideShown() }
        MosaicSpUtils.setShapeGuideShown(false)
        settled(false) { MosaicSpUtils.isShapeGuideShown() }
    }
}
