/*
 * Launches the splash screen the way the launcher does and follows the consent dialog. Agreeing
 * starts the main screen and runs the launch classes, disagreeing closes without starting
 * anything, and a second launch after agreeing skips the dialog. A further test starts the whole
 * app and checks that the launch manager's log reports no class it could not load.
 */
package com.huaban.android.ui

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.huaban.android.R
import com.ixsatix.dam.manager.GDCloudStorageManager
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import router.startApp
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * The main looper is idled after setup so that any work the splash screen posted has run
     * before the checks.
     */
    private fun launch(): SplashActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
            .also { ShadowLooper.idleMainLooper() }
    }

    /**
     * Takes the next started activity off the application's queue, so each call sees a new one. It
     * returns null when nothing more was started.
     */
    private fun nextStarted(): String? =
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    @Test
    fun consentOnFirstRunThenAgreeOpensMainAndSecondRunSkipsIt() {
        launch()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Nothing starts while the dialog is still waiting for an answer.
        assertNull(nextStarted())

        dialog.findViewById<View>(R.id.tv_agree).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(MainActivity::class.java.name, nextStarted())
        // The launch classes named for consent have run: DAM's storage manager follows login events.
        assertTrue(EventBus.getDefault().isRegistered(GDCloudStorageManager.instance))

        // Resetting the dialog record means a null latest dialog afterwards proves that the second
        // launch showed none.
        ShadowDialog.reset()
        val second = launch()
        assertNull(ShadowDialog.getLatestDialog())
        // Consent saved by the first launch lets the second go straight to the main screen and
        // finish.
        assertEquals(MainActivity::class.java.name, nextStarted())
        assertTrue(second.isFinishing)
    }

    /** The launcher, consent and MainActivity run every launch class of HuabanApp's list, none skipped as missing. */
    @Test
    fun theStartRunsEveryLaunchClassOfItsList() {
        startApp()
        // The delayed entries, and those on the background thread.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        Thread.sleep(1000)

        // Any log line from InitManager containing "can't be loaded" names a class that was
        // skipped; the list must be empty.
        assertEquals(emptyList<String>(), ShadowLog.getLogsForTag("InitManager").map { it.msg }.filter { "can't be loaded" in it })
    }

    @Test
    fun disagreeClosesWithoutOpeningMain() {
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog.findViewById<View>(R.id.tv_disagree))
        dialog.findViewById<View>(R.id.tv_disagree).performClick()
        // Disagreeing finishes the splash screen and starts no other screen.
        assertTrue(splash.isFinishing)
        assertNull(nextStarted())
    }
}
