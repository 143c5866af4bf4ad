/*
 * Checks EditHistoryViewModel against drafts saved straight into the shared EditDatabase.
 * refresh() fills recordsLiveData and endReachedLiveData, HistoryAdapter renders each
 * LocalRecord's length, and prepareRecord turns a tapped record into its id and mode. Each test
 * saves History rows with fixed ids and refreshes a new view model under runBlocking. It then
 * narrows the listed records to its own id prefix, because the database can hold other drafts of
 * the same user. The last test keeps idling the main looper while prepareRecord runs on another
 * thread.
 */
package com.ixsatix.video.clip.history

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.clip.base.getCurrentUser
import com.ixsatix.video.clip.db.EditDatabase
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.history.model.Record
import com.ixsatix.video.clip.history.view.HistoryAdapter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditHistoryViewModelTest {

    /** The database outlives a test: other history tests count the user's drafts. */
    @After
    fun removeTheDrafts() {
        // Every id that any test here saves is listed, so a new test id must be added here or its
        // row stays in the database for later tests.
        listOf("list-old", "list-new", "list-open", "guest-local", "guest-uploaded").forEach { EditDatabase.getInstance().historyDao.deleteById(it) }
    }

    /**
     * Keeps the refreshed order and only local drafts whose id starts with prefix; the !! needs
     * refresh() to have set recordsLiveData first.
     */
    private fun listed(viewModel: EditHistoryViewModel, prefix: String) =
        viewModel.recordsLiveData.value!!.filterIsInstance<Record.LocalRecord>().filter { it.editId.startsWith(prefix) }

    @Test
    fun twoSavedDraftsAreListedNewestFirstWithTheirLength() = runBlocking {
        val user = getCurrentUser().userId
        // The older updateTime (1_000) is saved before the newer (2_000), so the expected
        // newest-first order cannot come from save order.
        History("list-old", "", "{}", 3_000L, userId = user, updateTime = 1_000L).save()
        // 65_000 ms is expected to render as 01:05 and 3_000 ms as 00:03 in the adapter check
        // below.
        History("list-new", "", "{}", 65_000L, userId = user, updateTime = 2_000L).save()
        val application = RuntimeEnvironment.getApplication()
        val viewModel = EditHistoryViewModel(application)

        viewModel.refresh()

        val drafts = listed(viewModel, "list-")
        assertEquals(listOf("list-new", "list-old"), drafts.map { it.editId })
        // One refresh already yields the whole list here, so endReachedLiveData must be true.
        assertEquals(true, viewModel.endReachedLiveData.value)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val adapter = HistoryAdapter(list, activity, viewModel)
        list.adapter = adapter
        adapter.submitList(drafts)
        // Idling lets the submitted list reach itemCount before the rows are read.
        shadowOf(Looper.getMainLooper()).idle()
        val lengths = (0 until adapter.itemCount).map {
            // Each row is created and bound by hand rather than laid out, so every position is
            // read, even one that would be off screen.
            val holder = adapter.onCreateViewHolder(list, 0)
            adapter.onBindViewHolder(holder, it)
            holder.binding.durationText.text.toString()
        }
        assertEquals(listOf("01:05", "00:03"), lengths)
    }

    @Test
    fun aGuestSeesOnlyTheDraftsThatAreNotUploaded() = runBlocking {
        val user = getCurrentUser().userId
        // The test needs the default user to be logged out; as a guest, a draft that has a workId
        // is hidden.
        assertTrue(!getCurrentUser().isLogin)
        History("guest-local", "", "{}", 3_000L, userId = user, updateTime = 1_000L).save()
        // workId = 99 marks this draft as uploaded; only the draft without a workId is expected in
        // the list.
        History("guest-uploaded", "", "{}", 3_000L, userId = user, updateTime = 2_000L, workId = 99L).save()
        val viewModel = EditHistoryViewModel(RuntimeEnvironment.getApplication())

        viewModel.refresh()

        assertEquals(listOf("guest-local"), listed(viewModel, "guest-").map { it.editId })
    }

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aDraftTappedInTheListIsPreparedForTheEditorWithItsMode() {
        // Two pictures written into the temporary folder make a real clip, and its mode "normal"
        // is what prepareRecord must return with the id.
        val clip = ClipModel.create(listOf(folder.png("a.png"), folder.png("b.png"))).apply { global.mode = "normal" }
        History("list-open", "", clip.toJson(), 3_000L, userId = getCurrentUser().userId).save()
        val viewModel = EditHistoryViewModel(RuntimeEnvironment.getApplication())
        val record = runBlocking { viewModel.refresh(); listed(viewModel, "list-open").single() }

        // The element loads answer on the main thread, so it keeps turning while the draft is prepared.
        val prepared = GlobalScope.async { viewModel.prepareRecord(record, 1080f, 1920f) }
        // The loop polls for up to 10 s, idling every 10 ms; after that it stops and await() below
        // waits on its own.
        val end = System.currentTimeMillis() + 10_000
        while (!prepared.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals("list-open" to "normal", runBlocking { prepared.await() })
        // Its progress showed in the list while it was prepared and is cleared now.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(viewModel.recordLiveData.value)
    }
}
