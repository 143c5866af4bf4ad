package com.ixsatix.gdstorage

import com.huaban.android.managers.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GDStorageTest {

    /**
     * An editor test before this one leaves the media SDK loading in the background with its own Application, and that
     * load hands AppContextHolder the old Application: the storage starts from this test's one, as in a process's only one.
     */
    @Before
    fun holdThisApplication() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication())
    }

    @Test
    fun storedValueIsReadBackAndKeptOnDisk() {
        val storage = GDStorage.getCachedStorage(true, "share_test_kv", null)
        assertTrue(storage.putStringSync("greeting", "hello"))

        assertEquals("hello", GDStorage.getCachedStorage(true, "share_test_kv", null).getString("greeting"))
        // DataStore keeps the values in files/datastore/<path>.preferences_pb, which a restart reads.
        val path = GDStoragePathGenerator.getBasePath(true) + "share_test_kv"
        val file = File(RuntimeEnvironment.getApplication().filesDir, "datastore/$path.preferences_pb")
        assertTrue(file.length() > 0)
    }
}
