/*
 * Drives the collage editor bridge along two paths. Pushing the collage template-editor route
 * fetches the work from a local server reached through the app's API base URL; a work the server
 * lacks shows the network-error toast, and a served one is pushed to Flutter as /collage_editor
 * with its content. openFontPanel shows a FontDialog of the free fonts and ignores a repeat open
 * while it shows. Routes collect in a shared list, and the font cache is restored after each test.
 */
package com.ixsatix.module.ttxs.collage.shadow

import android.app.Activity
import android.content.Context
import android.database.DataSetObserver
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.download.bindFileDownloadService
import com.google.gson.Gson
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.common.configs.AppConfig
import com.ixsatix.module.common.manager.FontManagerProvider
import com.ixsatix.module.common.model.FontResource
import com.ixsatix.module.ttxs.imageedit.text.font.FontDialog
import com.ixsatix.module.ttxs.imageedit.text.font.FontItemAdapter
import com.ixsatix.module.ttxs.imageedit.works.download.serveWork
import com.ixsatix.module.ttxs.imageedit.works.download.worksApiPort
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.foundations.framework.R as FrameworkR
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.liulishuo.filedownloader.FileDownloader
import config.AppConfigManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import router.playDart
import router.pushedRoute
import router.showedCustomToast
import router.stopPlayingDart
import router.pushNativeRoute
import se.emilsjolander.stickylistheaders.StickyListHeadersListView
import java.io.File
import java.time.Duration

/**
 * The Flutter collage editor's native side (ShadowManager.getCollageEditorBridge()): a collage work reopened from its
 * route, and the font panel the editor opens.
 */
@RunWith(RobolectricTestRunner::class)
class CollageEditorImplTest {

    /**
     * Filled by the playDart handler in the route test with each route native code pushes to
     * Flutter, as a path and its params.
     */
    private val routes = mutableListOf<Pair<String, Map<*, *>>>()

    /**
     * JUnit builds a new instance for each test, so this reads the cached fonts before the test
     * replaces them, for tearDown to restore.
     */
    private val savedFonts = FontManagerProvider.getInstance().getCachedFonts()

    @After
    fun tearDown() {
        stopPlayingDart()
        FontManagerProvider.getInstance().setFonts(savedFonts)
    }

    /**
     * Polls done, running queued main-looper tasks and sleeping 20 ms between checks so background
     * threads can post back. It gives up after 20 s without failing and leaves the caller's
     * assertion to report.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theCollageRouteOpensTheCollageEditorOnTheWorkAndAMissingWorkShowsTheNetworkError() {
        val content = """{"type":"collage","templet":"{\"elements\":[]}"}"""
        // Only work 5 is served; its content string must reach Flutter unchanged as
        // params["data"].
        val server = serveWork(5L, Gson().toJson(mapOf("id" to 5, "content" to content)))
        // The API base is saved here and restored in finally, so later tests are not left pointing
        // at a stopped server.
        val api = AppConfigManager.getInstance().getConfig().api
        AppConfigManager.getInstance().getConfig().api = "http://localhost:${worksApiPort()}/"
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        // The active network is given the internet capability, so a connectivity check on it
        // reports the device online.
        val connectivity = IxsatixApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        try {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            // Every call sent toward Dart is inspected; only route pushes are kept.
            playDart { call -> call.pushedRoute()?.let { routes.add(it) } }
            fun open(workId: Long) =
                pushNativeRoute("ttxs://templateEditor/collage", mapOf("workId" to workId, "templateId" to "7", "useType" to 2))

            // A work the server lacks: the network error shows and nothing opens; the next open is not held back.
            val networkError = activity.getString(R.string.foundation_dialog_network_error)
            // Work 6 is not served, so its fetch fails.
            open(6L)
            idleUntil { showedCustomToast(networkError, FrameworkR.id.tvToast) }
            assertTrue(showedCustomToast(networkError, FrameworkR.id.tvToast))
            assertTrue(routes.isEmpty())

            open(5L)
            idleUntil { routes.isNotEmpty() }

            // single() also proves the failed open of work 6 pushed nothing afterwards.
            val (path, params) = routes.single()
            assertEquals("/collage_editor", path)
            // The route's params are renamed and retyped: workId 5L stays a Long, the string
            // templateId "7" arrives as the Long 7, and useType 2 arrives as opened_type.
            assertEquals(5L, params["work_id"])
            assertEquals(7L, params["templet_id"])
            assertEquals(2, params["opened_type"])
            assertEquals(content, params["data"])
        } finally {
            AppConfigManager.getInstance().getConfig().api = api
            server.stop(0)
        }
    }

    @Test
    fun theFontPanelListsTheFreeFontsAndSelectsATappedFontOnTheDevice() {
        // Three fonts: 1 and 3 free, 2 paid; their ttf URLs point at localhost port 9.
        val fonts = Gson().fromJson(
            """[{"id":1,"name":"Tall","ttf":"http://localhost:9/Tall.ttf","is_free":true},
               {"id":2,"name":"Paid","ttf":"http://localhost:9/Paid.ttf","is_free":false},
               {"id":3,"name":"Wide","ttf":"http://localhost:9/Wide.ttf","is_free":true}]""",
            Array<FontResource>::class.java
        ).toList()
        FontManagerProvider.getInstance().setFonts(fonts)
        // Only Tall gets a file in fontDir, copied from a bundled asset font, so Tall is on the
        // device and Wide is not.
        File(AppConfig.getInstance().fontDir).mkdirs()
        IxsatixApplication.getContext().assets.open("fonts/STHeitiSC-Medium.ttf").use { input ->
            File(AppConfig.getInstance().fontDir + "Tall.ttf").outputStream().use { input.copyTo(it) }
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val bridge = ShadowManager.getCollageEditorBridge()

        // The text's font is not on the device: the default font stands first, the paid font is left out.
        bridge.openFontPanel(activity, "Gone")
        idleUntil { activity.supportFragmentManager.findFragmentByTag("FontDialog") != null }
        val panel = activity.supportFragmentManager.findFragmentByTag("FontDialog") as FontDialog
        idleUntil { panel.view?.findViewById<StickyListHeadersListView>(R.id.rcv_textFontDialog)?.adapter != null }
        val list = panel.requireView().findViewById<StickyListHeadersListView>(R.id.rcv_textFontDialog)
        val adapter = list.adapter as FontItemAdapter
        // The default font comes first, then the free fonts in their given order; position 0 is
        // selected because "Gone" names no listed font.
        assertEquals(listOf("SourceHanSansSC-Regular", "Tall", "Wide"), (0 until adapter.count).map { adapter.getItem(it).data.font_name })
        assertEquals(0, adapter.selectedPosition)

        // A second open while the panel shows is ignored.
        bridge.openFontPanel(activity, "Gone")
        shadowOf(Looper.getMainLooper()).idle()
        // The same fragment is still under the tag, so the second open added no dialog.
        assertSame(panel, activity.supportFragmentManager.findFragmentByTag("FontDialog"))

        // Position 1 is Tall, whose file exists, so it is selected without a download.
        adapter.getView(1, null, list.wrappedList).performClick()
        assertEquals(1, adapter.selectedPosition)

        // A tapped font that is not on the device is downloaded; when the download ends (here it fails) the list is
        // redrawn, also after a garbage collection.
        bindFileDownloadService()
        try {
            var redrawn = false
            adapter.registerDataSetObserver(object : DataSetObserver() {
                override fun onChanged() {
                    redrawn = true
                }
            })
            System.gc()
            // Position 2 is Wide, which has no file in fontDir, so this tap starts a download from
            // its localhost:9 URL.
            adapter.getView(2, null, list.wrappedList).performClick()
            // Waits up to 20 s for the observer to see the adapter's change.
            val deadline = System.currentTimeMillis() + 20_000
            while (!redrawn && System.currentTimeMillis() < deadline) {
                // FileDownloader hands its messages to the main thread in timed batches.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
            assertTrue(redrawn)
        } finally {
            // Unbinding in finally keeps the download service from staying bound into later tests.
            FileDownloader.getImpl().unBindService()
        }

        // Done closes the panel; the editor may open it again.
        panel.requireView().findViewById<android.view.View>(R.id.tv_textFontDialog_completed).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("FontDialog") == null }
        bridge.openFontPanel(activity, "Tall")
        idleUntil { activity.supportFragmentManager.findFragmentByTag("FontDialog") != null }
        // A different FontDialog instance shows that the reopen after Done was not ignored as a
        // repeat open.
        assertNotSame(panel, activity.supportFragmentManager.findFragmentByTag("FontDialog"))
    }
}
