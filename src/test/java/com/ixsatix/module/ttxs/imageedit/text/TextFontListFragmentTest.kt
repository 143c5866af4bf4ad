package com.ixsatix.module.ttxs.imageedit.text

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ixsatix.module.common.manager.FontManagerProvider
import com.ixsatix.module.common.model.FontResource
import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
import com.ixsatix.module.ttxs.imageedit.text.edit.ui.TextEditorFragment
import com.ixsatix.module.ttxs.imageedit.text.font.TextFontItemAdapter
import com.ixsatix.module.ttxs.imageedit.util.FontNameHelper
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.video.clip.edit.png
import com.liulishuo.filedownloader.services.FileDownloadService
import com.liulishuo.filedownloader.util.FileDownloadHelper
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

/** The text editor's font tab: a font that is not on the device is downloaded when tapped, then set on the text. */
@RunWith(RobolectricTestRunner::class)
class TextFontListFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val savedFonts = FontManagerProvider.getInstance().getCachedFonts()

    @After
    fun restoreFonts() = FontManagerProvider.getInstance().setFonts(savedFonts)

    @Test
    fun aFontTappedInTheFontTabIsDownloadedAndSetOnTheText() {
        val ttf = RuntimeEnvironment.getApplication().assets.open("fonts/STHeitiSC-Medium.ttf").use { it.readBytes() }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/Tall.ttf") { exchange ->
            exchange.sendResponseHeaders(200, ttf.size.toLong())
            exchange.responseBody.use { it.write(ttf) }
        }
        server.start()
        try {
            FontManagerProvider.getInstance().setFonts(Gson().fromJson(
                """[{"id":1,"name":"Tall","ttf":"http://127.0.0.1:${server.address.port}/Tall.ttf","is_free":true}]""",
                Array<FontResource>::class.java
            ).toList())
            // The system runs FileDownloader's declared service and hands its binder to the context FileDownloader keeps;
            // Robolectric runs no service, so the test does it.
            val held = FileDownloadHelper.getAppContext() as Application
            val service = Robolectric.setupService(FileDownloadService.SeparateProcessService::class.java)
            shadowOf(held).setComponentNameAndServiceForBindService(
                ComponentName(held, FileDownloadService.SeparateProcessService::class.java), service.onBind(Intent()))

            val activity = openImageEditorOn(folder.png("page.png"))
            val manager = activity.getEditorManager()!!
            val text = TextElementModel().apply { content = "Hello"; width = 20f; height = 10f }
            manager.currentEditor.addElement(text)
            manager.currentEditor.selectElement(text)
            ShadowLooper.idleMainLooper()
            manager.openTextMenuPage(text, 5)
            ShadowLooper.idleMainLooper()
            val editor = manager.currentFragment as TextEditorFragment
            val page = editor.childFragmentManager.fragments.filterIsInstance<TextFontListFragment>().single()
            val list = page.requireView().findViewById<RecyclerView>(R.id.font_recycle)
            val adapter = list.adapter as TextFontItemAdapter
            val row = adapter.data.indexOfFirst { it.font_name == "Tall" }
            assertFalse(FontNameHelper.isFontAvailable("Tall"))

            list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            repeat(200) {
                if (text.fontFamily != "Tall") {
                    // FileDownloader hands its messages to the main thread in timed batches.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                    Thread.sleep(20)
                }
            }
            assertTrue(FontNameHelper.isFontAvailable("Tall"))
            assertEquals("Tall", text.fontFamily)
            assertEquals(row, adapter.selectedPosition)
        } finally {
            server.stop(0)
        }
    }
}
