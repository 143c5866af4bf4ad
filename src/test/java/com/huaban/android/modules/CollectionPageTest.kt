/*
 * Drives the main screen against a loopback HTTP server that records every requested path and
 * answers only GET requests whose path is in a mutable answer map, sending 404 for everything
 * else. Setup points the API host at that server and signs in a user with a token. The mine tab
 * then shows one collection, and a click on it opens the collection's board list. One test leaves
 * the collection's own path unanswered and expects the failure toast and a hidden spinner. The
 * other answers that path with two boards, reorders them on the sort screen and expects the
 * refused save's toast. Teardown closes the screen, clears user data and stops the server.
 */
package com.huaban.android.modules

import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.huaban.android.R
import com.huaban.android.common.Models.HBAccessToken
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBHostManager
import com.huaban.android.modules.collection.boards.CollectionBoardListFragment
import com.huaban.android.modules.collection.boards.sorting.CollectionBoardSortingAdapter
import com.huaban.android.modules.collection.boards.sorting.CollectionBoardsSortingActivity
import com.huaban.android.modules.main.MainActivity
import com.huaban.android.modules.users.profile.UserBoardListFragment
import com.huaban.android.views.BottomNavigationBar
import com.malinskiy.superrecyclerview.SuperRecyclerView
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import router.nextStartedActivity
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class CollectionPageTest {
    private lateinit var server: HttpServer
    /**
     * A thread-safe list, because the server thread appends to it while the test thread polls it.
     */
    private val requested = CopyOnWriteArrayList<String>()
    /**
     * The underscore naming policy maps snake_case keys such as user_id in the JSON below onto the
     * models' field names.
     */
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    /**
     * A test may add entries before it opens the screen, and the handler looks the path up on
     * every request.
     */
    private val answers = mutableMapOf<String, String>()

    @Before
    fun startServerAndSignIn() {
        // The signed-in user has one collection holding one board; the collection's own page fails, and so does every change.
        answers += mapOf(
                "/users/42" to """{"user_id":42,"username":"flora"}""",
                "/users/42/collections" to """{"collections":[{"collection_id":5,"user_id":42,"title":"Trees","board_ids":"7"}]}""",
                "/users/42/boards" to """{"boards":[{"board_id":7,"title":"Oaks","pin_count":1,"user_id":42}]}""")
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requested.add(exchange.requestURI.path)
            // Any method other than GET yields null here and so gets a 404, which makes every
            // change the app sends fail.
            val answer = answers[exchange.requestURI.path]?.takeIf { exchange.requestMethod == "GET" }?.toByteArray()
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            }
            // Closes the exchange in both branches, including the 404 one that never opens the
            // body.
            exchange.close()
        }
        server.start()
        HBHostManager.HB_SERVER_HOST = "http://127.0.0.1:${server.address.port}/"
        // Logs out first so that nothing from an earlier sign-in remains before the token and user
        // are set.
        HBAuthManager.sharedManager().logout()
        HBAuthManager.sharedManager().updateAccessToken(gson.fromJson("""{"access_token":"tok-1"}""", HBAccessToken::class.java))
        HBAuthManager.sharedManager().setCurrentUser(gson.fromJson("""{"user_id":42,"username":"flora"}""", HBUser::class.java))
    }

    @After
    fun stopServer() {
        // Closes the screen before the user data it may read is cleared and before the server it
        // may call is stopped.
        closeOlderMainScreen()
        HBAuthManager.sharedManager().resetUserData()
        server.stop(0)
    }

    /**
     * Delegates to the shared helper and passes it this test's request log.
     */
    private fun waitFor(what: String, condition: () -> Boolean) = waitFor(what, requested, condition)

    /** Lays out the grid of the page [F] once it has its adapter, and finds the view [id] in its rows. */
    private inline fun <reified F : Fragment> viewInGrid(main: MainActivity, what: String, id: Int): View {
        var found: View? = null
        waitFor(what) {
            val list = fragments(main.supportFragmentManager).filterIsInstance<F>().firstOrNull()
                    ?.view?.findViewById<SuperRecyclerView>(R.id.mBaseGridRV)?.recyclerView
            if (list?.adapter != null) {
                // A fixed 1080x4000 measure and layout makes the RecyclerView bind its rows;
                // without it there are no view holders to search.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1080, 4000)
                // Checks each position in turn and keeps the first row that has a view with that
                // id; positions with no bound holder give null and are skipped.
                found = (0 until list.adapter!!.itemCount).firstNotNullOfOrNull { position ->
                    list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById(id)
                }
            }
            found != null
        }
        // found is only read after the wait's condition has returned true, which happens only once
        // found is non-null.
        return found!!
    }

    /** From the start, the mine tab's collection opens its page. */
    private fun openTheCollection(): MainActivity {
        val main = startOlderMainScreen()
        // The mine tab is picked by its child index in the bottom bar.
        main.findViewById<BottomNavigationBar>(R.id.bottom_navigation).getChildAt(MainActivity.TAB_POSITION_MINE).performClick()
        viewInGrid<UserBoardListFragment>(main, "the user's collection", R.id.mCollectionItemTitleBar).performClick()
        return main
    }

    /** A collection whose boards can't be fetched shows the failure and stops its spinner. */
    @Test
    fun aCollectionWhoseBoardsFailToLoadStopsItsSpinner() {
        val main = openTheCollection()
        // Waits both for the request for /collections/5, which has no answer at this point and
        // gets 404, and for the failure toast.
        waitFor("the failure") { requested.contains("/collections/5") && ShadowToast.getTextOfLatestToast() == "获取画板列表失败" }
        val grid = fragments(main.supportFragmentManager).filterIsInstance<CollectionBoardListFragment>().single()
                .requireView().findViewById<SuperRecyclerView>(R.id.mBaseGridRV)
        // The spinner is the only ProgressBar among the grid view's direct children.
        val spinner = (0 until grid.childCount).map { grid.getChildAt(it) }.filterIsInstance<ProgressBar>().single()
        assertEquals(View.GONE, spinner.visibility)
    }

    /** The collection's sort screen: a new board order that the server refuses shows the failure. */
    @Test
    fun aBoardOrderTheServerRefusesShowsTheFailure() {
        // Two boards give the collection an order that can change, and each board carries its
        // collection id under extra.
        answers["/collections/5"] = """{"collection":{"collection_id":5,"user_id":42,"title":"Trees","board_ids":"7,8","boards":[
            {"board_id":7,"title":"Oaks","user_id":42,"extra":{"collection_id":5}},{"board_id":8,"title":"Elms","user_id":42,"extra":{"collection_id":5}}]}}"""
        val main = openTheCollection()
        val sort = viewInGrid<CollectionBoardListFragment>(main, "the collection's boards", R.id.mHeaderSortBtn)
        // Clears earlier records so that nextStartedActivity returns the intent this click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        sort.performClick()
        // Robolectric only records the started intent, so the sort screen is built and set up from
        // it here.
        val sorting = Robolectric.buildActivity(CollectionBoardsSortingActivity::class.java, nextStartedActivity()).setup().get()
        var boards: CollectionBoardSortingAdapter? = null
        waitFor("the boards to sort") {
            boards = fragments(sorting.supportFragmentManager).firstNotNullOfOrNull { it.view?.findViewById<SuperRecyclerView>(R.id.mCollectionSortList) }
                    ?.recyclerView?.adapter as CollectionBoardSortingAdapter?
            boards != null
        }
        // The first board dragged below the second and let go.
        boards!!.onItemMove(0, 1)
        // Releases the drag after the move. The server answers any change with 404, and the save's
        // failure toast follows.
        boards!!.onClearView()
        waitFor("the failure") { ShadowToast.getTextOfLatestToast() == "保存失败" }
    }
}
