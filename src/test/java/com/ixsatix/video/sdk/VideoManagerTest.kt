/*
 * Runs VideoManager.init and waits up to 10 s for its callback, idling the main looper between
 * short sleeps so that work posted there can run. It then checks that loading reported success,
 * that XMediaLoader's text font path matches PathProvider's, and that its ICU data path ends in
 * the xtext folder.
 */
package com.ixsatix.video.sdk

import com.ixsatix.xfoundation.XMediaLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import storage.PathProvider

@RunWith(RobolectricTestRunner::class)
class VideoManagerTest {

    @Test
    fun sdkLoadHandsTheFontPathsToTheEngineAndLoadsItsLibraries() {
        val app = RuntimeEnvironment.getApplication()
        var loaded: Boolean? = null
        VideoManager.init { loaded = it }
        val end = System.currentTimeMillis() + 10_000
        // loaded stays null until the callback runs; on a timeout it remains null and the true
        // check fails.
        while (loaded == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // The engine's libraries (their stand-ins here) load, and its assets are in place.
        assertEquals(true, loaded)
        assertEquals(PathProvider.getInstance().fontPath, XMediaLoader.getTextFontPath(app))
        assertTrue(XMediaLoader.getIcuPath(app).endsWith("/xtext/icudtl.dat"))
    }
}
