/*
 * Checks the preset size list: the app's own presets when the store holds no server list, and the
 * stored list otherwise. The cached key is removed before the test and after it. One A4 preset is
 * cached, then the test polls until the list shrinks to one item and checks it for both flag
 * values.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.model

import app.common.storage.KeyValueStore
import com.ixsatix.module.ttxs.imageedit.model.bean.PainterSizeInfoBean
import com.ixsatix.module.ttxs.imageedit.model.manager.PhotoEditPainterSizeCacheManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PainterSizeDataManagerTest {

    /**
     * A getter, so every access fetches the named store again.
     */
    private val store get() = KeyValueStore.get(PhotoEditPainterSizeCacheManager.SP_NAME)

    @After
    fun tearDown() {
        // Removed after the test too, so later tests in this process do not read the A4 list.
        store.removeSync(PhotoEditPainterSizeCacheManager.SP_KEY_NAME)
    }

    @Test
    fun presetsAreTheServersKeptListElseTheAppFlavoursOwn() {
        store.removeSync(PhotoEditPainterSizeCacheManager.SP_KEY_NAME)
        // this build is the design app
        assertEquals("手机海报", PainterSizeDataManager.getPreSettingSizeList().first().name)
        // With true, a different built-in list comes back, and its first name is "Instagram
        // Story".
        assertEquals("Instagram Story", PainterSizeDataManager.getPreSettingSizeList(true).first().name)

        PhotoEditPainterSizeCacheManager.cacheList(listOf(PainterSizeInfoBean.createMMInfo("A4", 210f, 297f, 0)))
        // the store writes in the background
        val until = System.currentTimeMillis() + 5000
        // Polls for up to 5 s. If the write is still pending at the deadline, single() below
        // throws.
        while (PainterSizeDataManager.getPreSettingSizeList(false).size != 1 && System.currentTimeMillis() < until) Thread.sleep(20)

        // the server's presets replace the built-in ones, for either flavour
        assertEquals("A4", PainterSizeDataManager.getPreSettingSizeList(false).single().name)
        assertEquals("A4", PainterSizeDataManager.getPreSettingSizeList(true).single().name)
    }
}
