/*
 * Opens the debug page through the container bridge and checks how it stores a code. Saving with
 * checking switched on writes the code into the storage under a fixed group and key, and switching
 * checking off removes that stored value.
 */
package com.huaban.android.ui

import android.widget.EditText
import android.widget.RadioGroup
import com.huaban.android.R
import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.shadowinterface.manager.ShadowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {

    @Test
    fun theDebugPageOpensAndKeepsTheRealtimeCode() {
        val app = RuntimeEnvironment.getApplication()
        // What the three-finger tap (Debug.kt) asks the app's container for.
        ShadowManager.getContainerBridge().openDebugPage(null)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(DebugActivity::class.java.name, opened.component?.className)
        val activity = Robolectric.buildActivity(DebugActivity::class.java, opened).setup().get()

        activity.findViewById<RadioGroup>(R.id.rg_realtime).check(R.id.rb_open_realtime)
        activity.findViewById<EditText>(R.id.et_realtime_code).setText("7788")
        activity.findViewById<android.view.View>(R.id.btn_save_realtime_code).performClick()
        // The saved code is read back from the same storage call the page writes to.
        assertEquals("7788", RustLibManager.storage.readString(true, "wind", "realtime_code"))

        // Closing realtime checking forgets the code.
        activity.findViewById<RadioGroup>(R.id.rg_realtime).check(R.id.rb_close_realtime)
        // The stored value is removed as soon as the radio choice changes, without pressing save.
        assertNull(RustLibManager.storage.readString(true, "wind", "realtime_code"))
    }
}
