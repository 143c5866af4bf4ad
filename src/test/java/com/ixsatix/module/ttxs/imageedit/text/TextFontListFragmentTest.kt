package com.ixsatix.module.ttxs.imageedit.text

import app.download.bindFileDownloadService
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ixsatix.module.common.configs.AppConfig
import com.ixsatix.module.common.manager.FontManagerProvider
import com.ixsatix.module.common.model.FontResource
import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
import com.ixsatix.module.ttxs.imageedit.text.edit.ui.TextEditorFragment
import com.ixsatix.module.ttxs.imageedit.text.font.TextFontItemAdapter
import com.ixsatix.module.ttxs.imageedit.util.FontNameHelper
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.video.clip.edit.png
import com.liulishuo.filedownloader.FileDownloader
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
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
        server.createContext("/Narrow.ttf") { exchange ->
            exchange.sendResponseHeaders(200, ttf.size.toLong())
            exchange.responseBody.use { it.write(ttf) }
        }
        server.start()
        // The font folder outlives a test: no copy of the font is on the device before the tap.
        File(AppConfig.getInstance().fontDir + "Narrow.ttf").delete()
        try {
            FontManagerProvider.getInstance().setFonts(Gson().fromJson(
                """[{"id":1,"name":"Narrow","ttf":"http://127.0.0.1:${server.address.port}/Narrow.ttf","is_free":true}]""",
                Array<FontResource>::class.java
            ).toList())
            bindFileDownloadService()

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
            val row = adapter.data.indexOfFirst { it.font_name == "Narrow" }
            assertFalse(FontNameHelper.isFontAvailable("Narrow"))

            list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            repeat(200) {
                if (text.fontFamily != "Narrow") {
                    // FileDownloader hands its messages to the main thread in timed batches.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                    Thread.sleep(20)
                }
            }
            assertTrue(FontNameHelper.isFontAvailable("Narrow"))
            assertEquals("Narrow", text.fontFamily)
            assertEquals(row, adapter.selectedPosition)
        } finally {
            server.stop(0)
            // FileDownloader keeps its service connection for the process: a later test binds its own service.
            FileDownloader.getImpl().unBindService()
        }
    }
}
