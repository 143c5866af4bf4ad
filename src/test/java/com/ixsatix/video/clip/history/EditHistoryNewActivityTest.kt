/*
 * Robolectric tests of EditHistoryNewActivity's list of drafts and works. Drafts titled "screen"
 * are saved into the shared EditDatabase, the activity is built, and awaitMain waits for the view
 * model's records or the adapter's rows, since the list's diff runs off the main thread. One test
 * opens a draft, one copies, selects, deletes and refreshes drafts, and one pages an org member's
 * works from an HttpServer on the loopback address. The @After step deletes every "screen" draft,
 * so the tests leave the shared database as they found it.
 */
package com.ixsatix.video.clip.history

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.dam.api.DAMApiSource
import com.ixsatix.dam.api.OrgDamApi
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.http.HttpHelper
import com.ixsatix.module.common.dialog.HLGAlertDialog
import com.ixsatix.rustaccount.shadow.User
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.getCurrentUser
import com.ixsatix.video.clip.base.registerOrgMember
import com.ixsatix.video.clip.db.EditDatabase
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.awaitMain
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.history.model.Record
import com.sun.net.httpserver.HttpServer
import config.AppConfigManager
import dialog.ActionSheetDialog
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import router.nextStartedActivity

@RunWith(RobolectricTestRunner::class)
class EditHistoryNewActivityTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * A getter, so each use asks EditDatabase for its current dao.
     */
    private val dao get() = EditDatabase.getInstance().historyDao

    /** The database outlives a test: other history tests count the user's drafts. */
    @After
    fun removeTheDrafts() {
        dao.getAllByUser(getCurrentUser().userId).filter { it.title == "screen" }.forEach { dao.deleteById(it.id) }
    }

    private fun save(id: String, updateTime: Long) {
        // Each draft's clip is built from one PNG named after the draft's id, with its mode set to
        // "normal"; it is saved as JSON with a length of 3,000 and the title "screen" that listed
        // and the @After step go by.
        val clip = ClipModel.create(listOf(folder.png("$id.png"))).apply { global.mode = "normal" }
        History(id, "", clip.toJson(), 3_000L, userId = getCurrentUser().userId, updateTime = updateTime, title = "screen").save()
    }

    private fun listed(activity: EditHistoryNewActivity) =
        activity.viewModel.recordsLiveData.value.orEmpty().filterIsInstance<Record.LocalRecord>().filter { it.title == "screen" }.map { it.editId }

    private fun open() = Robolectric.buildActivity(EditHistoryNewActivity::class.java).setup().get()

    /** The list's row of draft [id], once the list shows it (its diff runs off the main thread). */
    private fun holder(activity: EditHistoryNewActivity, id: String): RecyclerView.ViewHolder {
        val list = activity.binding.rvView
        var holder: RecyclerView.ViewHolder? = null
        // Each try measures and lays out the list again, since a row gets a view holder only after
        // its diff is applied; an index of -1 means the draft is not listed yet.
        awaitMain {
            val position = activity.adapter.currentList.indexOfFirst { (it as? Record.LocalRecord)?.editId == id }
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            holder = if (position < 0) null else list.findViewHolderForAdapterPosition(position)
            holder != null
        }
        return holder!!
    }

    @Test
    fun aSavedDraftIsListedAndATapOpensItInTheEditor() {
        save("screen-open", 2_000L)
        val activity = open()
        awaitMain { listed(activity) == listOf("screen-open") }

        holder(activity, "screen-open").itemView.performClick()

        // The screen asks for storage first; the editor is started after that.
        val started = generateSequence { nextStartedActivity() }.first { it.component != null }
        // generateSequence stops at the first null, so if no started intent names a component,
        // first throws and the test fails.
        assertEquals(EditActivity::class.java.name, started.component?.className)
        assertEquals("screen-open", started.getStringExtra("history_id"))
        // Starting the editor finishes the list screen.
        awaitMain { activity.isFinishing }
    }

    @Test
    fun aDraftIsCopiedThenTheSelectedDraftsAreDeletedAndARefreshListsANewOne() {
        save("screen-a", 2_000L)
        val activity = open()
        awaitMain { listed(activity) == listOf("screen-a") }

        // The row's more button opens an action sheet; its entries are found by walking the
        // sheet's content view for every TextView and matching the copy string.
        holder(activity, "screen-a").itemView.findViewById<View>(R.id.ivMore).performClick()
        val sheet = ShadowDialog.getLatestDialog() as ActionSheetDialog
        val texts = ArrayList<TextView>()
        fun collect(view: View) {
            if (view is TextView) texts.add(view)
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(sheet.findViewById(android.R.id.content)!!)
        texts.first { it.text == activity.getString(R.string.video_record_copy) }.performClick()
        // The copy is a second "screen" draft, both in the list and in the database.
        awaitMain { listed(activity).size == 2 }
        assertEquals(2, dao.getAllByUser(getCurrentUser().userId).count { it.title == "screen" })

        // editAllBt enters select mode, each listed row is tapped to select it, and the bottom
        // bar's right button asks for a confirm whose button deletes them.
        activity.binding.editAllBt.performClick()
        listed(activity).forEach { holder(activity, it).itemView.performClick() }
        activity.binding.bottomMenuBgRight.performClick()
        (ShadowDialog.getLatestDialog() as HLGAlertDialog).findViewById<View>(com.ixsatix.module.common.R.id.tv_confirm)!!.performClick()
        // The database is waited on first, then the list, which empties later.
        awaitMain { dao.getAllByUser(getCurrentUser().userId).none { it.title == "screen" } }
        awaitMain { listed(activity).isEmpty() }

        // The list refreshes once select mode is left.
        save("screen-new", 3_000L)
        // The second tap on editAllBt leaves select mode; autoRefresh then reloads, and only the
        // new draft is listed.
        activity.binding.editAllBt.performClick()
        activity.binding.refreshLayout.autoRefresh()
        awaitMain { listed(activity) == listOf("screen-new") }
    }

    companion object {
        /** The org's asset server (on this machine): two repositories; the works repository pages by query id. */
        val server: HttpServer by lazy {
            // Port 0 lets the system choose a free port, read back through server.address.port;
            // the lazy makes one server for all the tests in this class.
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
                createContext("/") { exchange ->
                    val query = exchange.requestURI.query.orEmpty()
                    // Routing: a path ending in /repositories lists repositories 11 and 16; a
                    // query not for repository 11 gets an empty, finished page; otherwise the
                    // first page holds work 101 with query_id page2, page2 holds work 102 and
                    // points to page3, and page3 is empty.
                    val body = when {
                        exchange.requestURI.path.endsWith("/repositories") ->
                            """[{"id":11,"name":"works","type":1},{"id":16,"name":"drafts","type":6}]"""
                        !query.contains("repository_ids=11") -> """{"data":[],"finish":true}"""
                        query.contains("query_id=page2") -> """{"data":[${work(102, 1_000)}],"finish":true,"query_id":"page3"}"""
                        query.contains("query_id=page3") -> """{"data":[],"finish":true}"""
                        else -> """{"data":[${work(101, 2_000)}],"finish":false,"query_id":"page2"}"""
                    }.toByteArray()
                    // The length sent is the byte count of the body, which is what the response
                    // header needs.
                    exchange.sendResponseHeaders(200, body.size.toLong())
                    exchange.responseBody.use { it.write(body) }
                }
                start()
            }
        }

        /**
         * Only id and updated_at vary; the other fields of a work are fixed.
         */
        private fun work(id: Long, updatedAt: Long) =
            """{"id":$id,"title":"work $id","content_type":0,"sort":0,"ref_id":0,"has_content":true,"source_id":0,"expired_minutes":0,"is_selected":false,"updated_at":$updatedAt}"""
    }

    @Test
    fun anOrgMemberPullsUpForTheNextPageOfWorksUntilThereIsNoMore() {
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        val config = AppConfigManager.getInstance().getConfig()
        val orgUrl = config.orgUrl
        // The real orgUrl is kept above and put back in finally.
        config.orgUrl = "http://localhost:${server.address.port}/"
        // The asset source keeps the service of its first use, which an earlier test may have made.
        val api = DAMApiSource::class.java.getDeclaredField("orgApiService\$delegate").apply { isAccessible = true }.get(DAMApiSource)
        api.javaClass.getDeclaredField("_value").apply { isAccessible = true }
            .set(api, HttpHelper.getInstance().getRetrofit(config.orgUrl).create(OrgDamApi::class.java))
        // registerOrgMember returns the User shadow it replaced, which finally registers again.
        val realUser = registerOrgMember()
        try {
            val activity = open()
            val works = { activity.viewModel.recordsLiveData.value.orEmpty().map { it.workId } }
            // The first load shows only work 101, from the first page.
            awaitMain { works() == listOf(101L) }

            // The first pull-up loads page2 and appends work 102; the second finds no more and
            // sets endReachedLiveData to true with the list unchanged.
            pullUp(activity)
            awaitMain { works() == listOf(101L, 102L) }
            pullUp(activity)
            awaitMain { activity.viewModel.endReachedLiveData.value == true }
            assertEquals(listOf(101L, 102L), works())
        } finally {
            ShadowManager.register(User::class.java, realUser)
            config.orgUrl = orgUrl
        }
    }

    private fun pullUp(activity: EditHistoryNewActivity) {
        val layout = activity.binding.refreshLayout
        // One swipe upward at x 100, from y 800 through 400 to 100, with every event stamped with
        // the same time, dispatched straight to the refresh layout.
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 800f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 100f).forEach { (action, y) ->
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f, y, 0))
        }
    }
}
