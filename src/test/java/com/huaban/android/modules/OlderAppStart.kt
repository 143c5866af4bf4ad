package com.huaban.android.modules

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.huaban.android.R
import com.huaban.android.modules.main.MainActivity
import com.huaban.android.modules.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import router.nextStartedActivity
import router.startApp

/** The older main screen that the last start opened. */
private var started: ActivityController<MainActivity>? = null

/** The older app starts at its splash screen: consent, then (no ad here) its main screen. */
fun startOlderMainScreen(): MainActivity {
    val launcher = startApp()
    launcher.startActivity(Intent(launcher, SplashActivity::class.java))
    Robolectric.buildActivity(SplashActivity::class.java, nextStartedActivity()).setup()
    shadowOf(Looper.getMainLooper()).idle()
    ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tv_agree) != null }
            ?.findViewById<View>(R.id.tv_agree)?.performClick()
    val mainIntent = nextStartedActivity()
    assertEquals(MainActivity::class.java.name, mainIntent?.component?.className)
    return Robolectric.buildActivity(MainActivity::class.java, mainIntent).also { started = it }.setup().get()
}

/** Recreates the older main screen that the last start opened, as a configuration change does: its pages come back from their saved state. */
fun recreateOlderMainScreen(): MainActivity = started!!.recreate().get()

/** Destroys the older main screen that the last start opened: its pages leave the process-wide event bus, which a later test's sign-in would reach. */
fun closeOlderMainScreen() {
    started?.close()
    started = null
}

/** Runs the main looper until [condition] holds, ten seconds at the most; a timeout names what the server was asked. */
fun waitFor(what: String, requested: List<String>, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what; requested $requested" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The fragments of a manager and of their child managers, parents first. */
fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
