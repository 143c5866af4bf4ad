package com.ixsatix.video.clip.db

import com.ixsatix.video.clip.db.entity.History
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryDaoTest {

    @Test
    fun savedDraftsAreListedForTheirUserNewestFirst() {
        val dao = EditDatabase.getInstance().historyDao
        // Room refuses queries on the main thread, so the records are written and read on a worker.
        val listed = Executors.newSingleThreadExecutor().submit<List<History>> {
            History("draft-old", "", "{}", 3_000L, userId = 42L, updateTime = 1_000L).save()
            History("draft-new", "", "{}", 5_000L, userId = 42L, updateTime = 2_000L).save()
            History("draft-other-user", "", "{}", 1_000L, userId = 7L).save()
            // Saving again under the same id replaces the record instead of adding one.
            History("draft-old", "", "{}", 4_000L, userId = 42L, updateTime = 1_000L).save()
            dao.getAllByUser(42L)
        }.get(20, TimeUnit.SECONDS)

        assertEquals(listOf("draft-new", "draft-old"), listed.map { it.id })
        assertEquals(4_000L, listed.last().durationTime)
    }
}
