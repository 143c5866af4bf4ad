/*
 * Tests how the singleton ImageMarkDataManager pages a category. The test registers itself on the
 * default EventBus, asks the manager for the next page, and pumps the main looper until a
 * CategoryResourceLoadedEvent for that category arrives. It then checks the category's own list
 * and the manager's end and loading flags. The "shapes" list is put on MaterialListServer before
 * each test, while no list is set here for "broken", so that request is expected to fail.
 */
package com.ixsatix.module.ttxs.imageedit.common.data

import android.os.Looper
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.MaterialListApi
import com.ixsatix.module.ttxs.imageedit.MaterialListServer
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean
import event.CategoryResourceLoadedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A material panel's category loads its next page from the API server (on this machine) into its own list; a short
 * page ends the category, a failed one is reported for the load-more row and can be asked again.
 */
@RunWith(RobolectricTestRunner::class)
class ImageMarkDataManagerTest {

    /**
     * Two items, which the first test expects to be read as the category's last page; ids, preview
     * urls and the category's functionType are checked against the built list.
     */
    private val page = """[{"id":11,"type":"image","title":"Star","price":0,"updated_at":5,"preview":{"url":"https://cdn.example/11.png","width":40,"height":30}},
        {"id":12,"type":"image","title":"Moon","price":0,"updated_at":6,"preview":{"url":"https://cdn.example/12.png","width":50,"height":20}}]"""

    /**
     * The annotation goes on the getter because JUnit reads rules through public members.
     */
    @get:Rule
    val api = MaterialListApi()

    /**
     * Cleared before each load and filled by onEvent; a load's result is picked out by category
     * id.
     */
    private val events = mutableListOf<CategoryResourceLoadedEvent>()

    /**
     * With no threadMode, EventBus delivers on the thread that posted the event.
     */
    @Subscribe
    fun onEvent(event: CategoryResourceLoadedEvent) {
        events.add(event)
    }

    @Before
    fun setUp() {
        MaterialListServer.lists["shapes"] = page
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        // Registered per test and unregistered in tearDown, so an earlier test instance does not
        // keep collecting events.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * The wait gives up after 20 s. single() then throws if no event, or more than one, matched
     * the id, so a missing or duplicated report fails the test here.
     */
    private fun loadNextPage(category: ImageMarkCategoryBean): CategoryResourceLoadedEvent {
        events.clear()
        ImageMarkDataManager.getInstance().loadNextPage(category)
        val deadline = System.currentTimeMillis() + 20_000
        while (events.none { it.categoryId == category.id } && System.currentTimeMillis() < deadline) {
            // Robolectric holds main-looper tasks until idled, so callbacks posted to the main
            // thread run only here.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return events.single { it.categoryId == category.id }
    }

    /**
     * "sticker" is the type later passed to isLoadNextPageEnd and expected on each loaded item.
     */
    private fun category(id: String) = ImageMarkCategoryBean().apply {
        functionType = "sticker"
        this.id = id
    }

    @Test
    fun aCategoryPageIsLoadedIntoItsListAndAShortPageEndsIt() {
        val category = category("shapes")
        val event = loadNextPage(category)

        assertTrue(event.isSuccess)
        assertTrue(event.isLastPage)
        assertEquals(listOf(11L, 12L), category.list.map { it.markId })
        assertEquals("https://cdn.example/11.png", category.list[0].preview)
        assertEquals("sticker", category.list[1].functionType)
        val manager = ImageMarkDataManager.getInstance()
        // The end flag is looked up by functionType and category id, not by the bean.
        assertTrue(manager.isLoadNextPageEnd("sticker", "shapes"))
        assertFalse(manager.isCategoryDataLoading(category))
    }

    @Test
    fun aFailedPageIsReportedAsCompletedWithoutItemsAndMayBeAskedAgain() {
        val category = category("broken")
        val event = loadNextPage(category)

        assertFalse(event.isSuccess)
        assertTrue(event.isCompleted)
        assertTrue(category.list.isEmpty())
        val manager = ImageMarkDataManager.getInstance()
        // A failure does not mark the category ended, so another loadNextPage may still fetch it.
        assertFalse(manager.isLoadNextPageEnd("sticker", "broken"))
        assertFalse(manager.isCategoryDataLoading(category))
    }
}
