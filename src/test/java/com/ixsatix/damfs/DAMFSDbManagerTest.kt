/*
 * Checks that a DAMFile saved with status UPLOADING is listed among its user's unsynchronized
 * files, together with its items. It also checks that the file drops out of that list once its
 * status is set to AVAILABLE.
 */
package com.ixsatix.damfs

import com.ixsatix.damfs.db.DAMFSDbManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DAMFSDbManagerTest {

    @Test
    fun fileSavedWhileUploadingIsFoundForReUploadWithItsItems() = runBlocking {
        val file = DAMFile(true, 42L, "{}", "token").apply {
            status = DAMFileStatus.UPLOADING
            items.add(DAMFileItemModel("md5", "/local/a.png", "https://cdn.example/a.png", 42L))
        }

        DAMFSDbManager.saveFile(file, "{}")

        assertEquals(listOf(42L), DAMFSDbManager.getUnsynchronizedFilesByUser(file.userId).map { it.fileId })
        assertEquals(listOf("/local/a.png"), DAMFSDbManager.getItemsByFileId(42L).map { it.localUrl })
        // The status is passed as its stored value, not as the enum.
        DAMFSDbManager.updateFileStatus(42L, DAMFileStatus.AVAILABLE.value)
        assertEquals(emptyList<Long>(), DAMFSDbManager.getUnsynchronizedFilesByUser(file.userId).map { it.fileId })
    }
}
