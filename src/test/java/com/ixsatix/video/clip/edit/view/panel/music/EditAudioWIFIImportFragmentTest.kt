/*
 * Tests the Wi-Fi import panel: it must start WifiService on the data folder and react when an
 * uploaded song arrives. The test takes the service intent the panel sent, starts the service
 * through Robolectric, and POSTs a real multipart request to the service's port. It then pumps the
 * main looper until the panel closes itself. After that it checks that the file was renamed into
 * the local list, placed first and shown with its metadata, and that the success toast appeared. A
 * @Before step first flushes any EventBus main-thread message left over from an earlier test.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import android.Manifest
import android.media.MediaMetadataRetriever
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.edit.model.CmsStatus
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.music.wifiimport.WifiService
import com.ixsatix.video.sdk.KeyValueStore
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import router.resendEventBusMainMessage
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import router.showedCustomToast

@RunWith(RobolectricTestRunner::class)
class EditAudioWIFIImportFragmentTest {

    /** The server's import event reaches the panel through EventBus's main-thread poster, which an earlier test may have left waiting. */
    @Before
    fun noMainThreadEventOutstanding() {
        resendEventBusMainMessage()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Builds a one-part multipart/form-data body by hand: the boundary line, the headers for a
     * "files" field named [name], a blank line, the raw bytes and the closing boundary ending in
     * "--". Returns the HTTP status code.
     */
    private fun upload(name: String, bytes: ByteArray): Int {
        val boundary = "----panel9"
        val connection = URL("http://127.0.0.1:${WifiService.PORT}/").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        connection.outputStream.use { out ->
            out.write("--$boundary\r\nContent-Disposition: form-data; name=\"files\"; filename=\"$name\"\r\nContent-Type: audio/mpeg\r\n\r\n".toByteArray())
            out.write(bytes)
            out.write("\r\n--$boundary--\r\n".toByteArray())
        }
        // Reading responseCode waits for the server to answer, and the connection is closed only
        // after that.
        return connection.responseCode.also { connection.disconnect() }
    }

    @Test
    fun aSongUploadedToTheDevicesServerLandsFirstInTheLocalList() {
        val application = RuntimeEnvironment.getApplication()
        // Location permission is granted up front, so the panel goes straight on to starting the
        // server.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val imported = File(Config.dataDir, "local_audio_song.mp3")
        // Metadata is registered for the renamed path before that file exists, so the 185000 ms
        // duration is reported once the import creates it.
        ShadowMediaMetadataRetriever.addMetadata(imported.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "185000")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[EditViewModel::class.java]

        // The panel asks for the location permission, then starts the upload server on the data folder.
        val panel = EditAudioWIFIImportFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // The intent the panel sent. Its "path" extra names the folder that uploads are written
        // into.
        val started = shadowOf(application).nextStartedService
        assertEquals(Config.dataDir.absolutePath, started.getStringExtra("path"))
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, the same as the
        // system would for this intent.
        val service = Robolectric.buildService(WifiService::class.java, started).create().startCommand(0, 1)
        try {
            // 4096 bytes cycling through 0..255. They are never decoded as audio, because the
            // duration comes from the shadow retriever.
            assertEquals(200, upload("song.mp3", ByteArray(4096) { it.toByte() }))
            // Pumps the looper for up to 5 seconds until the panel removes itself. The loop does
            // no asserting, so the check that follows reports a timeout.
            val end = System.currentTimeMillis() + 5000
            while (panel.isAdded && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }

            // The song is renamed into the local list's folder, stored first and shown; the panel closes.
            assertFalse(panel.isAdded)
            assertTrue(imported.exists())
            assertFalse(File(Config.dataDir, "song.mp3").exists())
            assertEquals(imported.absolutePath, KeyValueStore.getList("key_local_music")!!.first())
            val entity = viewModel.musicViewModel.localAudioViewModel.getEntities().first()
            assertEquals("song", entity.title)
            assertEquals(185_000L, entity.preview?.duration)
            assertEquals(imported.absolutePath, (entity.status as CmsStatus.Loaded).model.source)
            // The success toast, made off the main thread, shows before the test ends.
            val shown = System.currentTimeMillis() + 5000
            while (!showedCustomToast(activity.getString(R.string.video_music_import_success), R.id.tvToast) && System.currentTimeMillis() < shown) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertTrue(showedCustomToast(activity.getString(R.string.video_music_import_success), R.id.tvToast))
        } finally {
            // Runs even when an assertion fails: onDestroy is called on the service, and the
            // imported file is deleted because Config.dataDir outlives the test.
            service.destroy()
            imported.delete()
        }
    }
}
