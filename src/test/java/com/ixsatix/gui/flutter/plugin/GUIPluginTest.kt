package com.ixsatix.gui.flutter.plugin

import com.ixsatix.flutter.plugin.callFromDart
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import router.startApp

/** The gui channel family: each progress loading that Dart shows or closes is answered. */
@RunWith(RobolectricTestRunner::class)
class GUIPluginTest {

    @Test
    fun progressLoadingIsAnsweredWhenShownClosedAndClosedWithNoneOpen() {
        startApp()
        assertTrue(callFromDart("gui/showProgressLoading", mapOf("text" to "saving")).replied)
        assertTrue(callFromDart("gui/closeProgressLoading", null).replied)
        assertTrue(callFromDart("gui/closeProgressLoading", null).replied)
    }
}
