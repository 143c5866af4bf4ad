package locale

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LocaleManagerTest {

    /** The device's locale, as a new process starts with it: the one manager of the JVM keeps what an earlier test set. */
    @Before
    @After
    fun deviceLocale() {
        Locale.getDefault().let { LocaleManager.getInstance().setLocale(it.language, it.country) }
    }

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
