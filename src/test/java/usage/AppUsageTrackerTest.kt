package usage

import android.app.Activity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppUsageTrackerTest {

    @Test
    fun timeAwayFromAScreenIsAddedToTheStoredUsage() {
        // The app's start (FrameworkBaseLaunch) registers the tracker for every screen's lifecycle.
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val before = UsageStorage.getAppUsedDuration()
        controller.pause()
        Thread.sleep(2100)
        controller.resume()
        val after = UsageStorage.getAppUsedDuration()
        // At least the 2 s gap is added, up to the stored maximum.
        assertTrue("$before -> $after", after >= minOf(before + 2, UsageStorage.getMaxUsedDuration()))
        assertTrue("$before -> $after", after > before || after == UsageStorage.getMaxUsedDuration())
    }
}
