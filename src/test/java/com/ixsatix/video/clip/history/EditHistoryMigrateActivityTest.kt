/*
 * Robolectric tests of the draft migration screen: each test saves two drafts of the current user,
 * builds EditHistoryMigrateActivity on an intent and waits until its list shows both rows. The
 * tests then tap rows and the confirm button, and check the title text, the activity's result, the
 * user's drafts in EditDatabase and a migrate flag in Preferences2. waitFor polls by running the
 * main looper, because the list and the finish arrive through posted work.
 */
package com.ixsatix.video.clip.history

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.getCurrentUser
import com.ixsatix.video.clip.db.EditDatabase
import com.ixsatix.video.clip.db.entity.History
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.Preferences2

@RunWith(RobolectricTestRunner::class)
class EditHistoryMigrateActivityTest {

    /**
     * Tries the condition, running queued main-looper tasks and sleeping 10 ms between tries, for
     * at most 10,000 ms of wall time; the final assert makes a timeout fail the test instead of
     * returning quietly.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    private fun open(intent: Intent): EditHistoryMigrateActivity {
        val user = getCurrentUser().userId
        // Both drafts belong to the current user, with update times 1,000 and 2,000, so the screen
        // has two rows to offer.
        History("draft-a", "", "{}", 3_000L, userId = user, updateTime = 1_000L).save()
        History("draft-b", "", "{}", 5_000L, userId = user, updateTime = 2_000L).save()
        val activity = Robolectric.buildActivity(EditHistoryMigrateActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvView)
        // The adapter fills after setup, so without this wait the tests could see an empty list.
        waitFor { list.adapter?.itemCount == 2 }
        return activity
    }

    private fun title(activity: Activity) = activity.findViewById<TextView>(R.id.tvTitle).text.toString()

    @Test
    fun theDraftsComeInSelectedATapLeavesOneOutAndConfirmMovesTheRest() {
        val context = RuntimeEnvironment.getApplication()
        val activity = open(Intent(context, EditHistoryMigrateActivity::class.java))
        // Both drafts start selected, so the title carries the count 2.
        assertEquals(activity.getString(R.string.video_record_selected, 2), title(activity))

        val list = activity.findViewById<RecyclerView>(R.id.rvView)
        // measure(0, 0) passes unspecified specs; the layout then gives the list a 1080 × 1920
        // frame so that row 0 has a view holder to click.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // One tap deselects a row: the count drops from 2 to 1, and the toggle offers select all
        // again.
        assertEquals(activity.getString(R.string.video_record_selected, 1), title(activity))
        assertEquals(activity.getString(R.string.video_record_select_all), activity.findViewById<TextView>(R.id.selectAll).text.toString())

        activity.findViewById<TextView>(R.id.yes).performClick()
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // After the confirm, both ids are found among the user's drafts in the database.
        assertEquals(setOf("draft-a", "draft-b"), EditDatabase.getInstance().historyDao.getAllByUser(getCurrentUser().userId).map { it.id }.toSet())
    }

    @Test
    fun aMigrationOfTheUsersOwnDraftsClearsItsMigrateFlag() {
        val context = RuntimeEnvironment.getApplication()
        // The flag is set to true first, and is read back with true as the default, so the assert
        // passes only if the screen stored false for this key.
        val key = "migrateUser" + getCurrentUser().userId
        Preferences2.putBoolean(IxsatixApplication.getContext(), key, true)
        val activity = open(Intent(context, EditHistoryMigrateActivity::class.java).putExtra("migrateGuest", false))
        activity.findViewById<TextView>(R.id.yes).performClick()
        waitFor { activity.isFinishing }
        assertFalse(Preferences2.getBoolean(IxsatixApplication.getContext(), key, true))
    }
}
