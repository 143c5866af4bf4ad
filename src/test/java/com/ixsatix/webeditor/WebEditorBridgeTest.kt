package com.ixsatix.webeditor

import app.bridge2.BridgeDispatcher
import com.huaban.android.AppInfo
import com.ixsatix.flutter.plugin.startApp
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.webcontainer.activity.WebContainerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.Preferences2
import router.nextStartedActivity
import storage.PathProvider
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The web editor opened through its shadow bridge, as the image editor's router opens it: the page
 * opens in a web container and reads the params the editor stored for it through GNB storage.
 */
@RunWith(RobolectricTestRunner::class)
class WebEditorBridgeTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun openEditor(model: ImageEditorOpenModel): Any? {
        val done = CountDownLatch(1)
        var opened: Any? = null
        ShadowManager.getWebEditorBridge().startWebEditorPage(model) {
            opened = it
            done.countDown()
        }
        done.await(10, TimeUnit.SECONDS)
        return opened
    }

    private val environment = EnvironmentManager.getInstance().environment

    @After
    fun restoreEnvironment() {
        EnvironmentManager.getInstance().setEnvironment(environment)
    }

    @Test
    fun editorOpensInAContainerAndThePageReadsItsStoredParams() {
        EnvironmentManager.getInstance().setEnvironment(EnvironmentManager.Environment.FAT)
        Preferences2.putBoolean(app, "web_editor_debug_package", true)

        assertEquals(true, openEditor(ImageEditorOpenModel(materialId = 12L, editFrom = "home")))

        val started = shadowOf(app).nextStartedActivity
        assertEquals(WebContainerActivity::class.java.name, started.component!!.className)
        val base = "file://${PathProvider.getInstance().basePath}/debug/GDWebEditor/index.html"
        assertEquals("$base?id=12&mode=template&editor_type=plog&modifiedAt=0&safe_area_bottom_height=10", started.getStringExtra("web_url"))

        val read = CountDownLatch(1)
        var answer: Map<String, Any?>? = null
        BridgeDispatcher.dispatch("GNB_storage/get", mapOf("module" to "editor_params", "key" to "editorFrom", "userAware" to false)) {
            answer = it
            read.countDown()
        }
        read.await(10, TimeUnit.SECONDS)
        assertEquals(mapOf("value" to "home"), answer!!["data"])
    }

    @Test
    fun theBundledPackageOpensTheEditorAndItsDraftOnTheEditorsAddress() {
        // Consent sets up the offline packages and unpacks the bundled one.
        startApp()
        val prepared = File(AppInfo.INSTANCE.offlinePackageDir, "default/.prepared_0.82.96")
        repeat(500) { if (!prepared.exists()) Thread.sleep(20) }

        assertEquals(true, openEditor(ImageEditorOpenModel(materialId = 12L)))
        val address = "http://webeditor.offline.appcdn.example/index.html"
        assertEquals("$address?id=12&mode=template&editor_type=plog&modifiedAt=0&safe_area_bottom_height=10", nextWebUrl())

        ShadowManager.getWebEditorBridge().restoreDraft()
        assertEquals("$address?mode=restore_draft&safe_area_bottom_height=10", nextWebUrl())
    }

    private fun nextWebUrl(): String? {
        var started = nextStartedActivity()
        while (started != null && started.component?.className != WebContainerActivity::class.java.name) started = nextStartedActivity()
        return started?.getStringExtra("web_url")
    }
}
