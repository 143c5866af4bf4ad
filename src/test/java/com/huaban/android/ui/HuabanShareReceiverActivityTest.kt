/*
 * Sends one image to the share receiver as an ACTION_SEND intent and reports which screen it
 * opens. Whether the user has accepted the privacy policy decides the route. With consent, the
 * image is copied into the cache's system_share folder and the main screen opens. Without it, the
 * share goes to the splash screen.
 */
package com.huaban.android.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.huaban.android.manager.PrivacyPolicyHelper
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HuabanShareReceiverActivityTest {

    /**
     * Returns the first activity started after the share, or null if none starts within about 100
     * rounds of idling the looper and sleeping 50 ms.
     */
    private fun shareImage(bytes: ByteArray): Intent? {
        val app = RuntimeEnvironment.getApplication()
        val image = File(app.cacheDir, "shared.png").apply { writeBytes(bytes) }
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image))
        // Only create() is run; the import starts from there.
        val controller = Robolectric.buildActivity(HuabanShareReceiverActivity::class.java, intent).create()
        try {
            // The import runs on its own thread and reports back on the main looper.
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idle()
                shadowOf(app).nextStartedActivity?.let { return it }
                Thread.sleep(50)
            }
            return null
        } finally {
            // Leaves no live activity behind for the app's top-activity list in later tests.
            controller.destroy()
        }
    }

    @Test
    fun sendOfAnImageImportsItAndOpensTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Records consent, so the share skips the splash screen.
        PrivacyPolicyHelper.saveAgreement(app)
        // The content is arbitrary; it only has to come back byte for byte.
        val bytes = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)

        val started = shareImage(bytes)

        assertNotNull("the share flow opened no screen", started)
        assertEquals(MainActivity::class.java.name, started!!.component?.className)
        // Exactly one file must land in the import folder. If the folder is missing, orEmpty gives
        // a size of 0 and the check fails.
        val imported = File(app.cacheDir, "system_share").listFiles().orEmpty()
        assertEquals(1, imported.size)
        assertArrayEquals(bytes, imported.single().readBytes())
    }

    @Test
    fun withoutConsentTheShareGoesThroughTheSplash() {
        // Consent was never saved here, so the flow must route through the splash screen.
        val started = shareImage(byteArrayOf(1, 2, 3))

        assertEquals(SplashActivity::class.java.name, started?.component?.className)
    }
}
