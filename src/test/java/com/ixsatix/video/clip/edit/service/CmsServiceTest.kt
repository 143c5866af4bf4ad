/*
 * Checks that CmsService answers from CmsMemCache alone. Each test fills the shared singleton
 * cache's top tabs and entities, then calls list or fetchTabs inside runBlocking. clearAll after
 * each test empties the cache, so one test's tabs do not carry into the next.
 */
package com.ixsatix.video.clip.edit.service

import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsTab
import com.ixsatix.video.clip.edit.model.CmsTabConfig
import com.ixsatix.video.clip.edit.repository.CmsMemCache
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CmsServiceTest {

    @After
    fun clearCache() = CmsMemCache.getInstance().clearAll()

    @Test
    fun aPanelListComesFromTheCacheOfItsParentAndChildTab() = runBlocking {
        val child = CmsTab(id = 12, parentId = 3, name = "hot")
        val cache = CmsMemCache.getInstance()
        cache.topTabs.add(CmsTab(id = 3, config = CmsTabConfig("filter"), children = listOf(child)))
        // Entities are stored under the parent and child ids joined by a comma, and list finds
        // them from the child tab's parentId and id.
        cache.addEntities("3,12", listOf(CmsEntity(id = 101, type = "filter"), CmsEntity(id = 102, type = "filter")))

        // Whole-list requests (-1) of a cached tab never reach the server (there is none here).
        val listed = CmsService.list("filter", child, -1, -1)
        assertEquals(listOf(101L, 102L), listed!!.map { it.id })
        // fetchTabs returns the single cached top tab, and that tab holds the child.
        assertEquals(listOf(child), CmsService.fetchTabs()!!.single().children)
    }

    @Test
    fun aTabOfAnotherTypeListsNothing() = runBlocking {
        CmsMemCache.getInstance().topTabs.add(CmsTab(id = 3, config = CmsTabConfig("music"), children = listOf(CmsTab(id = 12, parentId = 3))))
        // The parent tab's config is music while filter is asked for, so list returns an empty
        // list rather than null or the cached child's entities.
        assertEquals(emptyList<CmsEntity>(), CmsService.list("filter", CmsTab(id = 12, parentId = 3), -1, -1))
    }
}
