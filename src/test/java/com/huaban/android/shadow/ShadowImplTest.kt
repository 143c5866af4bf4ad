/*
 * Obtains the app's implementations through ShadowManager and checks what they do. Each check
 * either inspects the activity the Robolectric application was asked to start or reads a boolean
 * result. Opening an address starts the web container with the URL as an extra, the purchase
 * checks return false for the inputs given, and the platform entry starts the main screen.
 */
package com.huaban.android.shadow

import com.huaban.android.ui.MainActivity
import com.ixsatix.app.platform.shadow.IxsatixPlatform
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.webcontainer.activity.WebContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's shadow implementations, found the way the modules find them: through ShadowManager.
 */
@RunWith(RobolectricTestRunner::class)
class ShadowImplTest {

    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun containerOpensAnUnroutedAddressInTheWebContainer() {
        // The address is handed to the web container unchanged, under the "web_url" extra.
        ShadowManager.getContainerBridge().openSafetyPage(app, "https://example.com/help")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(WebContainerActivity::class.java.name, started.component?.className)
        assertEquals("https://example.com/help", started.getStringExtra("web_url"))
    }

    @Test
    fun purchaseChecksStayClosed() {
        val container = ShadowManager.getContainerBridge()
        assertFalse(container.isFree("template-1"))
        assertFalse(container.isJigsawBuy(1))
        assertFalse(container.isTemLogoBuy(1))
    }

    @Test
    fun platformOpensTheFlutterHome() {
        // The platform implementation is looked up by its interface class and starts MainActivity
        // from the application.
        ShadowManager.get(IxsatixPlatform::class.java).openMainActivity(app)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
