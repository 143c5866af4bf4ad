package com.ixsatix.module.ttxs.imageedit.model.manager

import com.ixsatix.module.ttxs.imageedit.model.bean.PainterSizeInfoBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The canvas size presets the server gave are kept for the create-canvas screen and come back with
 * their units, so a preset in mm is drawn at its pixel size; an empty list leaves the kept one.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoEditPainterSizeCacheManagerTest {

    @Test
    fun cachedPresetsComeBackWithTheirUnits() {
        PhotoEditPainterSizeCacheManager.cacheList(listOf(
            PainterSizeInfoBean.createPXInfo("Story", 1080f, 1920f, 0),
            PainterSizeInfoBean.createMMInfo("A4", 210f, 297f, 0)
        ))
        PhotoEditPainterSizeCacheManager.cacheList(emptyList())

        val end = System.currentTimeMillis() + 10_000
        while (PhotoEditPainterSizeCacheManager.getCacheList().isNullOrEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        val cached = PhotoEditPainterSizeCacheManager.getCacheList()!!
        assertEquals(listOf("Story", "A4"), cached.map { it.name })
        assertEquals(1920, cached[0].unitRealHeight)
        val a4 = cached[1].apply { dpi = 300f }
        assertEquals("mm", a4.unit)
        // 210 mm at 300 dpi: 210 / 25.4 * 300 = 2480.3 px.
        assertEquals(2480, a4.unitRealWidth)
    }
}
