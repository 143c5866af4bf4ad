/*
 * Runs the two local-audio screens over prepared sources. EditImportLocalAudioActivity lists songs
 * from a ContentProvider registered as MediaStore, and EditMangerLocalAudioActivity lists paths
 * saved in KeyValueStore under key_local_music. Both tests wait for the list to fill, check that
 * the title bar's right action starts disabled, tap the first row to enable it, and then read the
 * activity's result. waitFor polls the main looper for up to 10 s and then asserts the condition,
 * so a timeout fails the test.
 */
package com.ixsatix.video.clip.music

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.R
import com.ixsatix.video.sdk.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import router.showedCustomToast

@RunWith(RobolectricTestRunner::class)
class LocalAudioScreensTest {

    /** The device's media library: one song of 65 s. */
    class MediaLibrary : ContentProvider() {
        override fun onCreate() = true
        /**
         * Returns the same single row whatever the uri, projection or selection asked for, with
         * only the DATA and DURATION columns.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION)).apply { addRow(arrayOf<Any>(SONG, 65000L)) }
        override fun getType(uri: Uri): String? = null
        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    private fun tapRow(list: RecyclerView, position: Int) {
        // A zero measure and a fixed 1080×1920 layout create the view holders that
        // findViewHolderForAdapterPosition needs; without them it returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun importPicksASongOfTheMediaLibraryAndHandsItsPathBack() {
        Robolectric.setupContentProvider(MediaLibrary::class.java, MediaStore.AUTHORITY)
        val activity = Robolectric.buildActivity(EditImportLocalAudioActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The list fills asynchronously, so the test waits for the single song before reading the
        // title bar.
        waitFor { list.adapter?.itemCount == 1 }
        val confirm = activity.getTitleBar().customRightTextView
        assertFalse(confirm.isEnabled)

        tapRow(list, 0)
        assertTrue(confirm.isEnabled)
        confirm.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result carries the picked song's path as a one-item string list under
        // selectedMusicPathList.
        assertEquals(listOf(SONG), shadowOf(activity).resultIntent.getStringArrayListExtra("selectedMusicPathList"))
    }

    @Test
    fun manageDeletesTheSelectedSongFromTheSavedListAndHandsItBack() {
        val dir = RuntimeEnvironment.getApplication().filesDir
        val kept = File(dir, "local_audio_kept.mp3").apply { writeText("a") }.absolutePath
        val deleted = File(dir, "local_audio_deleted.mp3").apply { writeText("b") }.absolutePath
        // Three saved paths: two files written above and one never created; the deleted file is
        // saved first so that it is row 0.
        KeyValueStore.putList("key_local_music", listOf(deleted, kept, File(dir, "gone.mp3").absolutePath))

        val activity = Robolectric.buildActivity(EditMangerLocalAudioActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // A saved path whose file is gone is not listed.
        waitFor { list.adapter?.itemCount == 2 }
        val delete = activity.getTitleBar().customRightTextView
        assertFalse(delete.isEnabled)

        // Row 0 is the first listed path whose file exists, the deleted one.
        tapRow(list, 0)
        assertTrue(delete.isEnabled)
        delete.performClick()

        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf(deleted), shadowOf(activity).resultIntent.getStringArrayListExtra("selectedMusicPathList"))
        // The stored list keeps the missing file's path; only the selected path is removed, and
        // the order stays.
        assertEquals(listOf(kept, File(dir, "gone.mp3").absolutePath), KeyValueStore.getList("key_local_music"))
        // The success toast is made off the main thread and then shown on it: it shows before the test ends.
        waitFor { showedCustomToast(activity.getString(R.string.video_music_del_success), R.id.tvToast) }
    }

    companion object {
        /**
         * No file is written at this path; the provider only reports it.
         */
        const val SONG = "/sdcard/Music/song.mp3"
    }
}
