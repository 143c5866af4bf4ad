/*
 * Opens the environment-switch screen by intent, clicks a row of its list, and checks the effects
 * of the switch: the current environment, the stored "netWorkType" index, the launcher relaunch
 * and the requested process exit. A temporary SecurityManager that throws on exit intercepts the
 * exit, so the click returns with the exit status instead of ending the JVM. The environment read
 * when the test is built is restored after each test, so later tests start from it.
 */
package com.huaban.android.debug

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.widget.ListView
import com.huaban.android.R
import com.ixsatix.foundations.framework.config.EnvironmentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.Preferences2
import router.nextStartedActivity
import router.startApp
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class SwitchEnvScreenTest {
    /**
     * JUnit builds a new instance for each test method, so this is read before that test's click.
     */
    private val startEnvironment = EnvironmentManager.getInstance().getEnvironment()

    @After
    fun restoreEnvironment() {
        EnvironmentManager.getInstance().setEnvironment(startEnvironment)
    }

    /** The screen's restart ends the process with exitProcess; here that exit is turned into an exception. */
    private class ExitRequested(val status: Int) : SecurityException()

    private fun clickRow(list: ListView, position: Int): ExitRequested? {
        /**
         * checkPermission is overridden to do nothing, so only exit is refused while this manager
         * is installed.
         */
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw ExitRequested(status)
        })
        /**
         * A null result means the click returned without asking to exit.
         */
        return try {
            list.performItemClick(null, position, 0)
            null
        } catch (e: ExitRequested) {
            e
        } finally {
            // Removed in finally, so an exception of any other kind still leaves no manager
            // installed.
            System.setSecurityManager(null)
        }
    }

    @Test
    fun pickedEnvironmentIsSwitchedStoredAndTheAppRelaunched() {
        val launcher = startApp()
        // Nothing in the program opens the screen: it is started by intent.
        launcher.startActivity(Intent(launcher, SwitchEnvActivity::class.java))
        val screen = Robolectric.buildActivity(SwitchEnvActivity::class.java, nextStartedActivity()).setup().get()
        val list = screen.findViewById<ListView>(R.id.mListView)

        // Row 3 is the row whose pick the assertions below tie to FAT and to a stored index of 3.
        val exit = clickRow(list, 3)

        // If no exit was requested, exit?.status is null and this check fails.
        assertEquals(0, exit?.status)
        assertEquals(EnvironmentManager.Environment.FAT, EnvironmentManager.getInstance().getCurrentEnvironment())
        assertEquals(3, Preferences2.getInt(RuntimeEnvironment.getApplication(), "netWorkType", 0))
        // The relaunch must target the package's launch component.
        val relaunch = nextStartedActivity()!!
        assertEquals(launcher.packageManager.getLaunchIntentForPackage(launcher.packageName)!!.component, relaunch.component)

        // Opened again, the screen shows the stored environment's row highlighted.
        val again = Robolectric.buildActivity(SwitchEnvActivity::class.java).setup().get()
        val againList = again.findViewById<ListView>(R.id.mListView)
        val row = againList.adapter.getView(3, null, againList)
        // 0xFFDDDDDD does not fit in an Int, so Kotlin types it as a Long; toInt gives the same
        // 32-bit ARGB value that ColorDrawable.color returns.
        assertEquals(0xFFDDDDDD.toInt(), (row.background as ColorDrawable).color)
    }

    @Test
    fun pickingTheCurrentEnvironmentNeitherSwitchesNorRestarts() {
        val launcher = startApp()
        launcher.startActivity(Intent(launcher, SwitchEnvActivity::class.java))
        val screen = Robolectric.buildActivity(SwitchEnvActivity::class.java, nextStartedActivity()).setup().get()

        // Nothing stored yet: the first row is the current one.
        assertNull(clickRow(screen.findViewById(R.id.mListView), 0))
        assertEquals(startEnvironment, EnvironmentManager.getInstance().getCurrentEnvironment())
        // No started activity left in the queue means no relaunch was requested.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
