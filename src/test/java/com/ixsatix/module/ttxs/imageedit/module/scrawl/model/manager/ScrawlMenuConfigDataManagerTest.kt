package com.ixsatix.module.ttxs.imageedit.module.scrawl.model.manager

import com.ixsatix.module.ttxs.imageedit.forgetKeptScrawlMenu
import com.ixsatix.module.ttxs.imageedit.module.scrawl.config.ScrawlMenuConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The scrawl panel's menu is kept between openings: shape and progresses from its own store, the
 * style and colour of the shape from the per-shape style memory; a new scrawl element gets the
 * arrow template (with a tail) only for arrow shapes.
 */
@RunWith(RobolectricTestRunner::class)
class ScrawlMenuConfigDataManagerTest {

    /** The store writes in the background: reads are checked once the writes have gone through. */
    private fun <T> settled(expected: T, read: () -> T) {
        val end = System.currentTimeMillis() + 10_000
        while (read() != expected && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(expected, read())
    }

    /** The saved menu and shape styles outlive the test in their stores: the next test's scrawl panel starts without them. */
    @After
    fun forgetTheSavedMenu() {
        forgetKeptScrawlMenu()
    }

    @Test
    fun savedMenuComesBackWithTheStyleOfItsShape() {
        ScrawlStyleConfigShapeStyleManager.cacheLastStyleIdColor("ellipse_focus", 31L, "#34C759")
        ScrawlStyleConfigShapeStyleManager.cacheLastStyleId("ellipse_focus", 31L)
        ScrawlMenuConfigDataManager.saveSpValues(ScrawlMenuConfig().apply {
            shape = "ellipse_focus"
            sizeProgress = 64
            roundProgress = 12
            backgroundProgress = 0
            normalBackgroundProgress = 40
        })

        settled("#34C759") { ScrawlMenuConfigDataManager.getCacheConfig().styleColor }
        // Each put of the store is its own background write, in no set order: wait for all five.
        settled(listOf<Any?>("ellipse_focus", 64, 12, 0, 40)) {
            ScrawlMenuConfigDataManager.getCacheConfig().run { listOf<Any?>(shape, sizeProgress, roundProgress, backgroundProgress, normalBackgroundProgress) }
        }
        val config = ScrawlMenuConfigDataManager.getCacheConfig()
        assertEquals("ellipse_focus", config.shape)
        assertEquals(64, config.sizeProgress)
        assertEquals(12, config.roundProgress)
        assertEquals(0, config.backgroundProgress)
        assertEquals(40, config.normalBackgroundProgress)
        assertEquals(31L, config.styleId)
        assertEquals(0, ScrawlMenuConfigDataManager.getScrawlMenuPropertyConfigBgProgress())
    }

    @Test
    fun onlyArrowShapesGetTheTailTemplate() {
        val arrow = PathElementEmptyManager.createScrawlElementModel(ScrawlMenuConfig().apply { shape = "arrow_brush" })
        val brush = PathElementEmptyManager.createScrawlElementModel(ScrawlMenuConfig().apply { shape = "rect" })
        assertEquals("arrow_brush", arrow.pathShape)
        assertNotNull(arrow.pathEffects[0].tail)
        assertEquals("rect", brush.pathShape)
        assertNull(brush.pathEffects[0].tail)
    }
}
