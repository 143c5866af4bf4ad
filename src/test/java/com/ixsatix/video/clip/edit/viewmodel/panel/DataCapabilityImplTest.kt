/*
 * Fills the CmsMemCache singleton with a "filter" top tab that has two child tabs. Each child's
 * materials are keyed by the parent and child ids joined with a comma. The test then checks five
 * things about DataCapabilityImpl: it lists those children in order, matches each to its entities,
 * publishes the same data object through its LiveData, keeps what it shows on an unforced reload,
 * and reads the cache again when forced.
 */
package com.ixsatix.video.clip.edit.viewmodel.panel

import android.os.Looper
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.edit.model.CmsTabConfig
import com.ixsatix.video.clip.edit.model.Status
import com.ixsatix.video.clip.edit.repository.CmsMemCache
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataCapabilityImplTest {

    @After
    fun clearCache() = CmsMemCache.getInstance().clearAll()

    /** The load runs on IO and hands its result back on the main looper. */
    private fun DataCapabilityImpl.awaitLoad() {
        val deadline = System.currentTimeMillis() + 10_000
        // The loop also stops at the deadline. The assertions that follow catch a load that never
        // finished.
        while (data.status == Status.Loading && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aPanelLoadsTheTabsOfItsTypeWithTheirMaterialsOnlyOnceUnlessForced() {
        val cache = CmsMemCache.getInstance()
        cache.topTabs.add(
            CmsTab(id = 3, config = CmsTabConfig("filter"), children = listOf(CmsTab(id = 12, parentId = 3), CmsTab(id = 13, parentId = 3)))
        )
        cache.addEntities("3,12", listOf(CmsEntity(id = 101)))
        cache.addEntities("3,13", listOf(CmsEntity(id = 102), CmsEntity(id = 103)))
        val panel = DataCapabilityImpl("filter", EditViewModel(RuntimeEnvironment.getApplication()))

        panel.loadData()
        panel.awaitLoad()
        assertEquals(Status.Loaded, panel.data.status)
        assertEquals(listOf(12L, 13L), panel.data.tabs.map { it.id })
        // Entities run parallel to tabs: index 0 holds tab 12's materials and index 1 holds tab
        // 13's.
        assertEquals(listOf(listOf(101L), listOf(102L, 103L)), panel.data.entities.map { tab -> tab.map { it.id } })
        // assertSame shows the LiveData carries the very object in data, not a copy.
        assertSame(panel.data, panel.dataLiveData.value)

        // Once loaded, an unforced load keeps what the panel shows; a forced one reads the library again.
        cache.topTabs.clear()
        cache.topTabs.add(CmsTab(id = 3, config = CmsTabConfig("filter"), children = listOf(CmsTab(id = 13, parentId = 3))))
        panel.loadData()
        panel.awaitLoad()
        assertEquals(listOf(12L, 13L), panel.data.tabs.map { it.id })

        panel.loadData(force = true)
        panel.awaitLoad()
        assertEquals(listOf(13L), panel.data.tabs.map { it.id })
    }
}
