package usage

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppUsageTrackerTest {

    @Test
    fun eachTimeAwayFromAScreenIsAddedToTheStoredUsageOnce() {
        // The app's start (FrameworkBaseLaunch) registers the tracker for every screen's lifecycle.
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        UsageStorage.setAppUsedDuration(0L)
        fun away(millis: Long): Long {
            controller.pause()
            Thread.sleep(millis)
            controller.resume()
            return UsageStorage.getAppUsedDuration()
        }
        // 2.2 s adds 2, 1.1 s adds 1, an instant adds nothing.
        assertEquals(listOf(2L, 3L, 3L), listOf(away(2200), away(1100), away(0)))
    }
}
