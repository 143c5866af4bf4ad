package com.ixsatix.module.ttxs.imageedit.text

import app.download.bindFileDownloadService
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ixsatix.analytics.android.sdk.analyticsa.IxsatixDataLoader
import com.ixsatix.analytics.android.sdk.ext.WindDataExtension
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
import org.json.JSONObject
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

/** The text editor's font tab: a font that is not on the device is downloaded when tapped, then set on the text; a font scrolled into view is reported shown. */
@RunWith(RobolectricTestRunner::class)
class TextFontListFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val savedFonts = FontManagerProvider.getInstance().getCachedFonts()

    @After
    fun restoreFonts() = FontManagerProvider.getInstance().setFonts(savedFonts)

    /** Opens the image editor on a text, and the text's font tab: the text and the tab's list. */
    private fun openFontTab(): Pair<TextElementModel, RecyclerView> {
        val manager = openImageEditorOn(folder.png("page.png")).getEditorManager()!!
        val text = TextElementModel().apply { content = "Hello"; width = 20f; height = 10f }
        manager.currentEditor.addElement(text)
        manager.currentEditor.selectElement(text)
        ShadowLooper.idleMainLooper()
        manager.openTextMenuPage(text, 5)
        ShadowLooper.idleMainLooper()
        val editor = manager.currentFragment as TextEditorFragment
        val page = editor.childFragmentManager.fragments.filterIsInstance<TextFontListFragment>().single()
        return text to page.requireView().findViewById(R.id.font_recycle)
    }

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

            val (text, list) = openFontTab()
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

    @Test
    fun fontsScrolledIntoTheFontTabAreReportedShown() {
        val received = ArrayList<JSONObject>()
        IxsatixDataLoader.getLoader().addDataProcess(object : WindDataExtension() {
            override fun processAttributes(data: JSONObject) {
                received.add(data)
            }
        })
        FontManagerProvider.getInstance().setFonts((7001..7040).map { id ->
            Gson().fromJson("""{"id":$id,"name":"Scroll$id","ttf":"http://127.0.0.1:9/Scroll$id.ttf","is_free":true}""", FontResource::class.java)
        })
        // The tab asks the download service about its fonts.
        bindFileDownloadService()
        try {
            val list = openFontTab().second
            // The tab reports what it shows half a second after it opens.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val layout = list.layoutManager as LinearLayoutManager

            list.scrollBy(0, list.height)
            ShadowLooper.idleMainLooper()
            assertTrue(layout.findFirstVisibleItemPosition() > 0)
            // A font that came into view by the scroll is reported shown.
            val font = (list.adapter as TextFontItemAdapter).getItem(layout.findLastCompletelyVisibleItemPosition())!!
            assertTrue(received.any {
                it.getString("event") == "material_expose" &&
                    it.getJSONObject("attributes").getJSONObject("detail").optString("material_id") == font.id.toString()
            })
        } finally {
            FileDownloader.getImpl().unBindService()
        }
    }
}
