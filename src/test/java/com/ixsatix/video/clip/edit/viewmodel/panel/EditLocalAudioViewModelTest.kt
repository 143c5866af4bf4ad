package com.ixsatix.video.clip.edit.viewmodel.panel

import android.os.Looper
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.edit.model.CmsStatus
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.sdk.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditLocalAudioViewModelTest {

    private fun EditLocalAudioViewModel.loadAndWait(): List<String> {
        getEntitiesLiveData().value = null
        loadLocal()
        val end = System.currentTimeMillis() + 5_000
        while (getEntitiesLiveData().value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return getEntities().map { (it.status as CmsStatus.Loaded).model.source }
    }

    @Test
    fun theFirstScanTakesInOldLocalAudioFilesAndMergedImportsComeFirst() {
        val local = EditLocalAudioViewModel(EditViewModel(RuntimeEnvironment.getApplication()))
        val old = File(Config.dataDir, "local_audio_song.mp3").apply { parentFile?.mkdirs(); writeBytes(byteArrayOf(1)) }
        File(Config.dataDir, "other.mp3").writeBytes(byteArrayOf(1))
        // The editor's store lives as long as the process: start from a first run (no list, old files not yet taken in).
        KeyValueStore.putList("key_local_music", emptyList())
        KeyValueStore.putBoolean("merge_old_data", false)
        while (KeyValueStore.getBoolean("merge_old_data")) Thread.sleep(5)

        // First run: the data folder's old local-audio files are taken in once, and kept.
        assertEquals(listOf(old.absolutePath), local.loadAndWait())
        assertEquals("song", local.getEntities().single().title)
        assertEquals(listOf(old.absolutePath), KeyValueStore.getList("key_local_music"))

        // A newly imported file comes first; the one already listed stays after it.
        val imported = File(Config.dataDir, "imported.mp3").apply { writeBytes(byteArrayOf(1)) }
        local.mergeEntities(listOf(EditLocalAudioViewModel.toCmsEntity(imported)))
        assertEquals(listOf(imported.absolutePath, old.absolutePath), KeyValueStore.getList("key_local_music"))

        // A listed file that is gone from the disk is left out of the next scan.
        old.delete()
        assertEquals(listOf(imported.absolutePath), local.loadAndWait())
    }
}
