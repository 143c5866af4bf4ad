package com.ixsatix.video.sdk

import com.ixsatix.init.engine.InitManager
import com.ixsatix.xfoundation.XDataTracker
import com.ixsatix.xfoundation.XMediaLoader
import credentials.CredentialsEventFilter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoSdkLaunchTest {

    private fun event(name: String) = hashMapOf("module" to "X-Media", "event_name" to name)

    @Test
    fun exportStartFromTheMediaEngineRegistersTheApmReporterUntilTheExportEnds() {
        // The app's start list runs VideoSdkLaunch in the background; it hands XMediaLoader the engine's data tracker.
        RuntimeEnvironment.getApplication()
        InitManager.backgroundExecutor.submit {}.get(5, TimeUnit.SECONDS)
        val field = XMediaLoader::class.java.getDeclaredField("dataTracker").apply { isAccessible = true }
        val tracker = field.get(null) as XDataTracker?
        assertNotNull(tracker)

        // Before an export starts, nothing takes an end event.
        assertFalse(CredentialsEventFilter.handle(event("xmedia_export_success")))

        tracker!!.onDataTrackingEvent(event("xmedia_export_start"))
        assertTrue(CredentialsEventFilter.handle(event("xmedia_export_failed")))
        // The end event was reported and the reporter let go of every export event.
        assertFalse(CredentialsEventFilter.handle(event("xmedia_export_success")))
        assertFalse(CredentialsEventFilter.handle(event("xmedia_export_start")))
    }
}
