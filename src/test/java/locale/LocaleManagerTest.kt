package locale

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocaleManagerTest {

    @Test
    fun readyBlocksRunOnlyWhenTheLocaleChanges() {
        val manager = LocaleManager.getInstance()
        var runs = 0
        manager.runWhenReady { runs++ }

        manager.setLocale("ja", "JP")
        manager.setLocale("ja", "JP")

        assertEquals(1, runs)
        assertEquals("ja", manager.language)
        assertEquals("ja-JP", manager.getCurrentLocale())
    }
}
