/*
 * Tests automatic captions: the text tab's auto-subtitle button, the upload of a clip's sound, the
 * speech recognition requests, and the captions written to the auto text track. Before each test a
 * JDK HttpServer on loopback is started and set as the app config's api address. It records each
 * request's method and path in seen and keeps the last PUT body in uploaded. The first two tests
 * go through the editor screen. The third writes a recognition result into the cache for the
 * clip's range, calls recognize directly, and checks the captions arrive as one history step that
 * undo removes.
 */
package com.ixsatix.video.clip.edit.view

import android.graphics.Rect
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.adts
import com.ixsatix.video.clip.edit.clip
import com.ixsatix.video.clip.edit.coat.element.capability.PathCapability
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.video.clip.edit.editViewModel
import com.ixsatix.video.clip.edit.md5Hex
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.mp4
import com.ixsatix.video.clip.edit.startEditor
import com.ixsatix.video.clip.edit.undoShowingItsHint
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.view.panel.idleUntil
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.sun.net.httpserver.HttpServer
import config.AppConfigManager
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.showedCustomToast

@RunWith(RobolectricTestRunner::class)
class TextRecognitionViewTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: HttpServer
    private lateinit var api: String
    /**
     * Written from the server's handler threads and read on the test thread, hence the
     * copy-on-write list.
     */
    private val seen = CopyOnWriteArrayList<String>()
    /**
     * Volatile so that the test thread sees the body a server thread stored.
     */
    @Volatile
    private var uploaded = ByteArray(0)

    /**
     * The API server (the config's api address, a server on this machine): the OSS token naming itself as the endpoint,
     * the put file kept, a recognition task and its result, two sentences.
     */
    @Before
    fun startServer() {
        // Port 0 lets the system choose a free port, which is later read back from server.address.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            // Every request is recorded, so tests can count PUTs and check that no speech path was
            // called.
            seen += "${exchange.requestMethod} $path"
            val body = when {
                exchange.requestMethod == "PUT" -> {
                    // Keeps the whole uploaded body, so the first test can compare it byte for
                    // byte with the clip's sound.
                    uploaded = exchange.requestBody.readBytes()
                    exchange.responseHeaders.add("ETag", "\"e\"")
                    ""
                }
                // The checks run in order: PUT, then the token, then task creation, then the
                // task's result. The result path ends in /task-1, so it does not match the
                // creation suffix.
                path.endsWith("/oss/upload/token") -> """{"upload_rule":{"endpoint":"http://127.0.0.1:${server.address.port}","bucket":"bucket",""" +
                    """"save_path":"p/speech.aac","final_url":"https://cdn.invalid/p/speech.aac"},"token_info":{"security_token":"t",""" +
                    """"access_key_id":"k","access_key_secret":"s"}}"""
                path.endsWith("video/speech/recognition") -> """{"task_id":"task-1","status":1}"""
                // Status 2 carries the result as a JSON string with two sentences, hello at 500 to
                // 1500 ms and world at 1600 to 2400 ms, which become the expected caption times.
                path.endsWith("video/speech/recognition/task-1") -> """{"task_id":"task-1","status":2,"result":""" +
                    """"[{\"bg\":500,\"ed\":1500,\"wordsResultList\":[{\"wordBg\":0,\"wordEd\":100,\"wordsName\":\"hello\"}]},""" +
                    """{\"bg\":1600,\"ed\":2400,\"wordsResultList\":[{\"wordBg\":0,\"wordEd\":80,\"wordsName\":\"world\"}]}]"}"""
                else -> "{}"
            }.toByteArray()
            // For HttpServer, a length of -1 means no response body, which is the case for the
            // empty PUT answer; otherwise the exact byte count is sent.
            exchange.sendResponseHeaders(200, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // The config is shared by the process, so its api address is saved here and put back in
        // stopServer.
        api = AppConfigManager.getInstance().getConfig().api
        AppConfigManager.getInstance().getConfig().api = "http://localhost:${server.address.port}/"
    }

    @After
    fun stopServer() {
        AppConfigManager.getInstance().getConfig().api = api
        // stop(0) closes the server at once without waiting for open exchanges.
        server.stop(0)
    }

    /** The editor's text tab, then its automatic captions. */
    private fun captionAutomatically(editor: EditActivity) {
        val tab = editor.findViewById<EditBottomTabView>(R.id.bottomTabView)
        // Waits for the tab's listener before selecting the text type; the !! would throw without
        // it.
        idleUntil { tab.listener != null }
        tab.listener!!.onTypeSelected(EditBottomTabView.Type.TEXT)
        val subtitles = editor.findViewById<View>(R.id.textSelectView)
        // Waits until the text selection view is visible before tapping its auto-subtitle button.
        idleUntil { subtitles.visibility == View.VISIBLE }
        subtitles.findViewById<View>(R.id.autoSubtitleButton).performClick()
    }

    @Test
    fun automaticCaptionsSendTheClipsSoundAndPutTheServedSentencesOnTheCaptionTrackAtTheirTimes() {
        // Builds 23 ADTS frames, each filled with the counter i * 20 + position taken as a byte,
        // so a missing or reordered frame changes the concatenated upload.
        val sound = List(23) { i -> adts(ByteArray(20) { (i * 20 + it).toByte() }) }
        // The spoken clip comes first and the soundless one second, so main-track element 0 is the
        // one whose sound is sent.
        val editor = startEditor(listOf(folder.clip("speech.mp4", sound), folder.clip("street.mp4", emptyList()))).get()
        val viewModel = editor.editViewModel()
        try {
            captionAutomatically(editor)

            // Waits until the captions are recorded as the first history step.
            idleUntil { viewModel.historyViewModel.historyIndex == 1 }
            // The spoken clip's sound alone, as AAC frames, went to the token's endpoint; the clip without sound sent nothing.
            assertArrayEquals(sound.reduce { all, frame -> all + frame }, uploaded)
            assertEquals(1, seen.count { it.startsWith("PUT") })
            val captions = viewModel.autoTextTrackViewModel.elements.map { it as TextCoat }
            // Each caption's text, start and end come from one sentence's wordsName, bg and ed.
            assertEquals(listOf("hello" to (500L to 1500L), "world" to (1600L to 2400L)),
                captions.map { (it.element as TextElementModel).content to (it.start to it.end) })
            // Every caption is tied to the first main-track clip, the one whose sound was
            // uploaded.
            assertTrue(captions.all { it.relation.relationId == viewModel.mainTrackViewModel.elements[0].uuid })
        } finally {
            // Released in finally, so a failed assertion still frees the history.
            viewModel.historyViewModel.release()
        }
    }

    @Test
    fun automaticCaptionsOfAClipWithoutSoundSayNoSpeechWasFound() {
        val editor = startEditor(listOf(folder.clip("street.mp4", emptyList()))).get()

        captionAutomatically(editor)

        // Waits for the no-speech toast, matched by its text and the toast's text view id.
        idleUntil { showedCustomToast(editor.getString(R.string.video_caption_no_speech), R.id.tvToast) }
        // Neither an upload nor any path containing speech reached the server, so a soundless clip
        // sends nothing.
        assertTrue(seen.none { it.startsWith("PUT") || it.contains("speech") })
        editor.editViewModel().historyViewModel.release()
    }

    @Test
    fun theClipsRecognizedSpeechLandsOnTheCaptionTrackInOneStepAndUndoTakesItOff() {
        // A bare FragmentActivity with its own EditViewModel, so neither the editor screen nor its
        // text tab takes part.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[EditViewModel::class.java]
        val video = folder.mp4("talk.mp4")
        // Saves a history whose model holds one clip, then loads it straight into the view model.
        val history = History(UUID.randomUUID().toString(), "", ClipModel.create(listOf(video)).toJson(), 0L).also { it.save() }
        runBlocking { viewModel.loadHistory(history, BusinessMode.NORMAL, Rect(0, 0, 400, 300), false) }
        try {
            val clip = viewModel.mainTrackViewModel.elements.single()
            // The speech of the clip's range was recognized before (no server answers here): "hello" from 0.5 s to 1.5 s.
            File(Config.cacheDir, ((clip as PathCapability).path + "|" + clip.selfStart + "|" + clip.selfEnd).md5Hex()).apply {
                parentFile?.mkdirs()
                writeText("""[{"bg":500,"ed":1500,"wordsResultList":[{"wordBg":0,"wordEd":100,"wordsName":"hello"}]}]""")
            }
            // The view is bound to the activity and view model before recognize is called.
            TextRecognitionView(activity).bind(activity, viewModel)

            viewModel.recognitionViewModel.recognize(activity)

            idleUntil { viewModel.historyViewModel.historyIndex == 1 }
            val caption = viewModel.autoTextTrackViewModel.elements.single() as TextCoat
            // The caption belongs to the clip and keeps the cached sentence's 500 and 1500 ms.
            assertEquals(clip.uuid, caption.relation.relationId)
            assertEquals(500L, caption.start)
            assertEquals(1500L, caption.end)
            // Undo returns a job, and the track is checked only once that job has completed.
            val undo = viewModel.historyViewModel.undoShowingItsHint()
            idleUntil { undo.isCompleted }
            assertTrue(viewModel.autoTextTrackViewModel.elements.isEmpty())
        } finally {
            viewModel.historyViewModel.release()
        }
    }
}
