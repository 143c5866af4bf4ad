/*
 * Drives the main screen against a loopback HTTP server that logs request paths and answers by
 * path from a fixed map of pin, board and search JSON, sending {} for unknown paths. Each list has
 * a single page: a query that asks for a later page gets an empty pin list. One test reads the
 * home feed's pin texts and checks that a tap on a pin requests that pin and shows its detail.
 * Another recreates the main screen from saved state and compares the discover page's category
 * count, then opens the category list. The third runs an empty search and a real one and reads the
 * pins and boards shown on the result tabs.
 */
package com.huaban.android.modules

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.huaban.android.R
import com.huaban.android.common.Services.HBHostManager
import com.huaban.android.modules.category.list.CategoryListFragment
import com.huaban.android.modules.discover.DiscoverPinFragment
import com.huaban.android.modules.home.HomePinListFragment
import com.huaban.android.modules.main.MainActivity
import com.huaban.android.modules.pin.detail.PinDetailFragment
import com.huaban.android.modules.search.SearchCategoryBoardFragment
import com.huaban.android.modules.search.SearchCategoryPinFragment
import com.huaban.android.modules.search.SearchFragment
import com.huaban.android.modules.search.SearchInputFragment
import com.huaban.android.modules.search.SearchResultFragment
import com.huaban.android.views.BottomNavigationBar
import com.malinskiy.superrecyclerview.SuperRecyclerView
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class FeedAndPinDetailTest {
    private lateinit var server: HttpServer
    /**
     * A thread-safe list, because the server thread adds paths while the test thread polls it.
     */
    private val requested = CopyOnWriteArrayList<String>()

    /**
     * Uses the id as pin_id, as seq and in the file key; every pin is on board 7 by user 42.
     */
    private fun pin(id: Int, text: String) = """{"pin_id":$id,"board_id":7,"user_id":42,"raw_text":"$text","seq":$id,
        "file":{"key":"k$id","width":200,"height":300,"type":"image/jpeg"},
        "board":{"board_id":7,"title":"Flowers"},"user":{"user_id":42,"username":"flora"}}"""

    @Before
    fun startServer() {
        val answers = mapOf(
                "/all/pins" to """{"pins":[${pin(11, "Tulip")},${pin(12, "Rose")}]}""",
                "/pins/11" to """{"pin":${pin(11, "Tulip")}}""",
                "/search/hint" to """{"total":0,"result":[]}""",
                "/search/pins" to """{"pins":[${pin(21, "Willow")},${pin(22, "Weeping willow")}],"facets":{"total":2}}""",
                "/search/boards" to """{"boards":[{"board_id":7,"title":"Willows by the river","pin_count":2,"user_id":42,"user":{"user_id":42,"username":"flora"}}],"facets":{"total":1}}""")
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requested.add(exchange.requestURI.path)
            // One page of each list: the page after it (max, or a page number from 2) is empty.
            val nextPage = Regex("max=|page=([2-9]|\\d\\d)").containsMatchIn(exchange.requestURI.query ?: "")
            // A later page is always answered with an empty pins list, even on the boards and
            // search paths.
            val answer = (if (nextPage) """{"pins":[]}""" else answers[exchange.requestURI.path] ?: "{}").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        HBHostManager.HB_SERVER_HOST = "http://127.0.0.1:${server.address.port}/"
        // The image host points here as well, so image requests reach this server and get {}.
        HBHostManager.HB_IMAGE_HOST_FULL = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopServer() = server.stop(0)

    private fun waitFor(what: String, condition: () -> Boolean) = waitFor(what, requested, condition)

    @Test
    fun theHomeFeedFillsFromTheServerAndATappedPinOpensItsDetail() {
        val main = startOlderMainScreen()

        // The home tab's newest pins come from the API host.
        val feed = fragments(main.supportFragmentManager).filterIsInstance<HomePinListFragment>().first()
        // Two pins are served, so a count of 3 or more includes one item besides them.
        waitFor("the home feed") { (feed.recyclerView?.adapter?.itemCount ?: 0) >= 3 }
        assertTrue(requested.contains("/all/pins"))
        val list = feed.recyclerView!!.recyclerView
        // The fixed measure and layout make the RecyclerView bind its rows, so that view holders
        // exist for each position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Rows without an mPinDesc text view are skipped, so only the pins' texts are collected.
        val texts = (0 until list.adapter!!.itemCount).mapNotNull { position ->
            list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.mPinDesc)?.text?.toString()
        }
        assertEquals(listOf("Tulip", "Rose"), texts)

        // A tap on the first pin opens its detail, which asks the API for the pin.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.mPinCoverImage).performClick()
        waitFor("the pin detail") { requested.contains("/pins/11") }
        val detail = fragments(main.supportFragmentManager).filterIsInstance<PinDetailFragment>().firstOrNull()
        assertNotNull(detail)
        assertTrue(detail!!.isVisible)
    }

    @Test
    fun theDiscoverPageRecreatedFromItsSavedStateShowsItsCategoriesAndItsCategoryButtonOpensTheList() {
        // Idling the main looper after the tab click runs the fragment transaction before the
        // fragment is looked up.
        fun openDiscover(main: MainActivity): DiscoverPinFragment {
            main.findViewById<ViewGroup>(R.id.bottom_navigation).getChildAt(MainActivity.TAB_POSITION_DISCOVER).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return fragments(main.supportFragmentManager).filterIsInstance<DiscoverPinFragment>().first()
        }
        // The category count on a freshly started screen is the reference for the recreated one.
        val categories = openDiscover(startOlderMainScreen()).requireView().findViewById<ViewPager>(R.id.vp_home).adapter!!.count

        // The discover page is opened again on the screen recreated from saved state, and its
        // count must match the reference.
        val main = recreateOlderMainScreen()
        val page = openDiscover(main)
        assertEquals(categories, page.requireView().findViewById<ViewPager>(R.id.vp_home).adapter?.count)
        page.requireView().findViewById<View>(R.id.mHeaderDiscoverAllCategory).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The looper idle above lets the click's transaction run, so the category list is among
        // the fragments.
        assertTrue(fragments(main.supportFragmentManager).any { it is CategoryListFragment })
    }

    /** The texts that the list in a category page's container shows, none while it is off the page. */
    private fun shownOnPage(page: Fragment, listId: Int, textId: Int): List<String> {
        // Returns empty when the page has no view, no container or no such list.
        val list = page.view?.findViewById<ViewGroup>(R.id.mCategorySearchContainer)
                ?.findViewById<SuperRecyclerView>(listId)?.recyclerView ?: return emptyList()
        // Stays empty while the list or one of its parents is hidden, or before it has an adapter,
        // so the caller's wait keeps polling.
        if (!list.isShown || list.adapter == null) return emptyList()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.adapter!!.itemCount).mapNotNull { position ->
            list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(textId)?.text?.toString()
        }
    }

    /**
     * The result page lists in the category page's container what a search found: the pins' texts
     * under 采集, the boards' titles under 画板. An empty search is refused with a hint.
     */
    @Test
    fun aSearchShowsThePinsFoundUnderItsPinsTabAndTheBoardsUnderItsBoardsTab() {
        val main = startOlderMainScreen()
        main.findViewById<BottomNavigationBar>(R.id.bottom_navigation).getChildAt(MainActivity.TAB_POSITION_SEARCH).performClick()
        waitFor("the search tab") { fragments(main.supportFragmentManager).any { it is SearchFragment && it.view != null } }
        fragments(main.supportFragmentManager).first { it is SearchFragment }.requireView().findViewById<View>(R.id.fl_search).performClick()
        waitFor("the search input") { fragments(main.supportFragmentManager).any { it is SearchInputFragment && it.view != null } }
        val input = fragments(main.supportFragmentManager).first { it is SearchInputFragment }.requireView().findViewById<EditText>(R.id.mSearchInput)
        // The search action with an empty input should show the empty-input hint and open no
        // result page.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(main.getString(R.string.search_empty_input), ShadowToast.getTextOfLatestToast())
        assertTrue(fragments(main.supportFragmentManager).none { it is SearchResultFragment })

        input.setText("willow")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The result page appears only after the input holds text.
        waitFor("the search result") { fragments(main.supportFragmentManager).any { it is SearchResultFragment && it.view != null } }
        var pins = emptyList<String>()
        waitFor("the pins shown") {
            pins = fragments(main.supportFragmentManager).filterIsInstance<SearchCategoryPinFragment>().firstOrNull()
                    ?.let { shownOnPage(it, R.id.mPinRV, R.id.mPinDesc) }.orEmpty()
            pins.isNotEmpty()
        }
        assertEquals(listOf("Willow", "Weeping willow"), pins)

        // Switches the result pager to its second tab, which holds the boards list.
        fragments(main.supportFragmentManager).first { it is SearchResultFragment }.requireView().findViewById<ViewPager>(R.id.mSearchResultVP).currentItem = 1
        var boards = emptyList<String>()
        waitFor("the boards shown") {
            boards = fragments(main.supportFragmentManager).filterIsInstance<SearchCategoryBoardFragment>().firstOrNull()
                    ?.let { shownOnPage(it, R.id.mBaseGridRV, R.id.mBoardItemName) }.orEmpty()
            boards.isNotEmpty()
        }
        assertEquals(listOf("Willows by the river"), boards)
        // Confirms that both search endpoints were actually requested.
        assertTrue(requested.containsAll(listOf("/search/pins", "/search/boards")))
    }
}
