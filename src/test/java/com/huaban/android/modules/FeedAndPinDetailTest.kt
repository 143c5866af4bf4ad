package com.huaban.android.modules

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.huaban.android.R
import com.huaban.android.common.Services.HBHostManager
import com.huaban.android.modules.home.HomePinListFragment
import com.huaban.android.modules.main.MainActivity
import com.huaban.android.modules.pin.detail.PinDetailFragment
import com.huaban.android.modules.search.SearchBoardFragment
import com.huaban.android.modules.search.SearchFragment
import com.huaban.android.modules.search.SearchInputFragment
import com.huaban.android.modules.search.SearchResultFragment
import com.huaban.android.views.BottomNavigationBar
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
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class FeedAndPinDetailTest {
    private lateinit var server: HttpServer
    private val requested = CopyOnWriteArrayList<String>()

    private fun pin(id: Int, text: String) = """{"pin_id":$id,"board_id":7,"user_id":42,"raw_text":"$text","seq":$id,
        "file":{"key":"k$id","width":200,"height":300,"type":"image/jpeg"},
        "board":{"board_id":7,"title":"Flowers"},"user":{"user_id":42,"username":"flora"}}"""

    @Before
    fun startServer() {
        val answers = mapOf(
                "/all/pins" to """{"pins":[${pin(11, "Tulip")},${pin(12, "Rose")}]}""",
                "/pins/11" to """{"pin":${pin(11, "Tulip")}}""",
                "/search/hint" to """{"total":0,"result":[]}""",
                "/search/boards" to """{"boards":[{"board_id":7,"title":"Flowers","pin_count":2,"user_id":42,"user":{"user_id":42,"username":"flora"}}],"facets":{"total":1}}""")
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requested.add(exchange.requestURI.path)
            // One page of pins: the page after the last one (max) is empty.
            val nextPage = exchange.requestURI.query?.contains("max=") == true
            val answer = (if (nextPage) """{"pins":[]}""" else answers[exchange.requestURI.path] ?: "{}").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        HBHostManager.HB_SERVER_HOST = "http://127.0.0.1:${server.address.port}/"
        HBHostManager.HB_IMAGE_HOST_FULL = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopServer() = server.stop(0)

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what; requested $requested" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun fragments(manager: FragmentManager): List<Fragment> =
            manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    @Test
    fun theHomeFeedFillsFromTheServerAndATappedPinOpensItsDetail() {
        val main = startOlderMainScreen()

        // The home tab's newest pins come from the API host.
        val feed = fragments(main.supportFragmentManager).filterIsInstance<HomePinListFragment>().first()
        waitFor("the home feed") { (feed.recyclerView?.adapter?.itemCount ?: 0) >= 3 }
        assertTrue(requested.contains("/all/pins"))
        val list = feed.recyclerView!!.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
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

    /** A search from the search tab: its boards tab (a grid screen) lists the boards found. */
    @Test
    fun aSearchShowsTheBoardsFoundUnderItsBoardsTab() {
        val main = startOlderMainScreen()
        main.findViewById<BottomNavigationBar>(R.id.bottom_navigation).getChildAt(MainActivity.TAB_POSITION_SEARCH).performClick()
        waitFor("the search tab") { fragments(main.supportFragmentManager).any { it is SearchFragment && it.view != null } }
        fragments(main.supportFragmentManager).first { it is SearchFragment }.requireView().findViewById<View>(R.id.fl_search).performClick()
        waitFor("the search input") { fragments(main.supportFragmentManager).any { it is SearchInputFragment && it.view != null } }
        fragments(main.supportFragmentManager).first { it is SearchInputFragment }.requireView().findViewById<EditText>(R.id.mSearchInput).apply {
            setText("flowers")
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        waitFor("the search result") { fragments(main.supportFragmentManager).any { it is SearchResultFragment && it.view != null } }

        fragments(main.supportFragmentManager).first { it is SearchResultFragment }.requireView().findViewById<ViewPager>(R.id.mSearchResultVP).currentItem = 1
        var grid: RecyclerView? = null
        waitFor("the boards found") {
            grid = fragments(main.supportFragmentManager).filterIsInstance<SearchBoardFragment>().firstOrNull()?.recyclerView?.recyclerView
            (grid?.adapter?.itemCount ?: 0) >= 2
        }
        grid!!.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        grid!!.layout(0, 0, 1080, 2000)
        val titles = (0 until grid!!.adapter!!.itemCount).mapNotNull { position ->
            grid!!.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.mBoardItemName)?.text?.toString()
        }
        assertEquals(listOf("Flowers"), titles)
    }
}
