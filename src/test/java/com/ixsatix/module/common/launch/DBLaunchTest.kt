/*
 * Checks that app start leaves CommonDatabase open. It also checks that the image matting DAO
 * lists rows newest first and replaces a path that is inserted again. The DAO test builds a fresh
 * in-memory database and runs every call through offMain.
 */
package com.ixsatix.module.common.launch

import androidx.room.Room
import com.ixsatix.init.engine.InitManager
import com.ixsatix.module.common.db.CommonDatabase
import com.ixsatix.module.common.db.ImageMatting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DBLaunchTest {

    /** Room refuses the main thread, as the app's own callers do their work off it. */
    private fun <T> offMain(block: () -> T): T =
        Executors.newSingleThreadExecutor().submit<T> { block() }.get(10, TimeUnit.SECONDS)

    @Test
    fun appStartOpensTheModuleDatabase() {
        val app = RuntimeEnvironment.getApplication()
        // DBLaunch is a background entry of the app's init list; it opens the database once a process.
        InitManager.backgroundExecutor.submit {}.get(10, TimeUnit.SECONDS)
        assertTrue(CommonDatabase.getInstance(app).isOpen)
    }

    @Test
    fun mattingsComeBackNewestFirstAndASecondInsertOfAPathReplacesIt() {
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), CommonDatabase::class.java).build()
        val dao = database.imageMattingDao()
        val paths = offMain {
            // /a.png is inserted a second time below with a different second argument and checked.
            // It comes back once, checked and ahead of /b.png, so the second insert replaced the
            // first row.
            dao.inset(ImageMatting("/a.png", 1), ImageMatting("/b.png", 2))
            dao.inset(ImageMatting("/a.png", 3).apply { setChedked(true) })
            // Deleting a path that was never stored leaves both rows in place.
            dao.delete(listOf(ImageMatting("/missing.png", 0)))
            dao.getAllImageMattings().map { it.imagePath to it.isChedked }
        }
        assertEquals(listOf("/a.png" to true, "/b.png" to false), paths)
    }
}
