/*
 * Drives the slicer's native route. pick clears any queued starts, pushes /mark/slicer and checks
 * that the screen started is the image picker. It then records the Dart routes pushed while the
 * picker's selection listener receives the given paths. The recording stops in finally, so a
 * failing call does not leave it on. One picked path yields a single /image_slicer route with the
 * path as its url. An empty pick finishes the picker and pushes nothing.
 */
package com.ixsatix.module.ttxs.photoslicer

import android.app.Activity
import app.picker.selection.PickerManager
import com.ixsatix.module.imagepicker.picker.ImagePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.playDart
import router.pushedRoute
import router.stopPlayingDart
import router.nextStartedActivity
import router.pushNativeRoute

/**
 * The slicer's route from the app's start list: /mark/slicer asks for one picture, and the picked picture goes to the
 * slicer page (/image_slicer), which cuts it into tiles.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoSlicerLaunchTest {

    /**
     * Filled by the playDart handler with each pushed route and its arguments.
     */
    private val routes = mutableListOf<Pair<String, Map<*, *>>>()

    private fun pick(paths: List<String>): Activity {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Screens other tests asked for are set aside.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        pushNativeRoute("/mark/slicer", emptyMap())
        val started = nextStartedActivity()
        assertNotNull(started)
        assertEquals(ImagePickerActivity::class.java.name, started!!.component?.className)

        val picker = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Calls whose pushedRoute is null are ignored, so only route pushes are recorded.
        playDart { call -> call.pushedRoute()?.let { routes.add(it) } }
        try {
            // Invokes the selection listener directly, with picker as its activity, as the picker
            // screen would when done.
            PickerManager.getInstance().imageConfig.selectListener.onPicked(picker, paths)
        } finally {
            stopPlayingDart()
        }
        return picker
    }

    @Test
    fun thePickedPictureOpensTheSlicerPage() {
        pick(listOf("/sdcard/DCIM/long.png"))

        assertEquals(listOf("/image_slicer" to mapOf("url" to "/sdcard/DCIM/long.png")), routes)
    }

    @Test
    fun pickingNothingClosesThePickerWithoutTheSlicer() {
        val picker = pick(emptyList())

        // Nothing picked: the picker screen closes itself.
        assertTrue(picker.isFinishing)
        assertTrue(routes.isEmpty())
    }
}
