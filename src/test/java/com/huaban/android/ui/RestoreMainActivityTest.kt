package com.huaban.android.ui

import android.app.Activity
import app.activity.TopActivityManager
import locale.LocaleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RestoreMainActivityTest {

    @Test
    fun localeChangeRestartsTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        // A plain activity stands in for a screen left over from before the change.
        val stale = Robolectric.buildActivity(Activity::class.java).setup().get()
        // As ActivityLifecycleObserver reports each created screen (it is registered once a process).
        TopActivityManager.add(stale)
        val manager = LocaleManager.getInstance()

        // The app's start (HuabanAppLaunch) asked to be told of a new language.
        manager.setLocale(if (manager.language == "fr") "de" else "fr", "")
        val restore = shadowOf(app).nextStartedActivity
        assertEquals(RestoreMainActivity::class.java.name, restore.component?.className)
        // resolveActivity returns null for an activity the manifest does not declare.
        assertNotNull("the manifest declares no such screen", app.packageManager.resolveActivity(restore, 0))
        val activity = Robolectric.buildActivity(RestoreMainActivity::class.java, restore).create().get()

        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The restore activity finished the earlier screen.
        assertTrue(stale.isFinishing)
        assertTrue(activity.isFinishing)
        TopActivityManager.remove(stale)
    }
}
