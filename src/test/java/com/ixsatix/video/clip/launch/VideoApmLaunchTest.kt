package com.ixsatix.video.clip.launch

import apm.XMediaApmDataRegistry
import com.ixsatix.init.engine.InitManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoApmLaunchTest {

    private fun engineReports(event: String) =
        XMediaApmDataRegistry.registry.dispatch("X-Media", event, hashMapOf("module" to "X-Media", "event_name" to event))

    @Test
    fun theStartHandsTheMediaEngineReportsToTheEditorsApmRecorders() {
        // The app's start list runs VideoApmLaunch in the background.
        RuntimeEnvironment.getApplication()
        InitManager.backgroundExecutor.submit {}.get(5, TimeUnit.SECONDS)

        // The render frame-rate records and the engine's plain events (load, hardware codec, exceptions) are taken.
        assertTrue(engineReports("xmedia_render_performance"))
        assertTrue(engineReports("xme_hw_decoder"))
        assertTrue(engineReports("xme_exception_report"))
        assertFalse(engineReports("xme_unknown_event"))
    }
}
