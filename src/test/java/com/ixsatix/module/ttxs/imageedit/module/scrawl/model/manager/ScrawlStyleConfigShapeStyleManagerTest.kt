package com.ixsatix.module.ttxs.imageedit.module.scrawl.model.manager

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The scrawl panel remembers, per shape, the style last picked, and per shape and style the colour
 * last used; nothing remembered reads as style -1 and no colour.
 */
@RunWith(RobolectricTestRunner::class)
class ScrawlStyleConfigShapeStyleManagerTest {

    /** The store writes in the background: reads are checked once the writes have gone through. */
    private fun <T> settled(expected: T, read: () -> T) {
        val end = System.currentTimeMillis() + 10_000
        while (read() != expected && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(expected, read())
    }

    @Test
    fun eachShapeKeepsItsLastStyleAndEachStyleItsColour() {
        assertEquals(-1L, ScrawlStyleConfigShapeStyleManager.getLastStyleStyleId("test_circle"))
        assertEquals("", ScrawlStyleConfigShapeStyleManager.getScrawlStyleColor("test_circle", 12L))

        ScrawlStyleConfigShapeStyleManager.cacheLastStyleId("test_circle", 12L)
        ScrawlStyleConfigShapeStyleManager.cacheLastStyleId("test_rect", 7L)
        ScrawlStyleConfigShapeStyleManager.cacheLastStyleIdColor("test_circle", 12L, "#FF3B30")
        ScrawlStyleConfigShapeStyleManager.cacheLastStyleIdColor("test_circle", 1L, "#007AFF")

        settled(12L) { ScrawlStyleConfigShapeStyleManager.getLastStyleStyleId("test_circle") }
        settled(7L) { ScrawlStyleConfigShapeStyleManager.getLastStyleStyleId("test_rect") }
        settled("#FF3B30") { ScrawlStyleConfigShapeStyleManager.getScrawlStyleColor("test_circle", 12L) }
        settled("#007AFF") { ScrawlStyleConfigShapeStyleManager.getScrawlStyleColor("test_circle", 1L) }
        assertEquals("", ScrawlStyleConfigShapeStyleManager.getScrawlStyleColor("test_rect", 12L))
    }
}
