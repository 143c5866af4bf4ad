package com.ixsatix.module.ttxs.collage.launch

import android.app.Activity
import app.picker.selection.PickerManager
import com.ixsatix.module.imagepicker.picker.ImagePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import router.SchemeRouter
import router.nextStartedActivity
import router.withoutInterceptors
import java.time.Duration

/**
 * The collage routes, registered by CollageEditorLaunch from the app's start list, open the collage pages.
 */
@RunWith(RobolectricTestRunner::class)
class CollageEditorLaunchTest {

    @Test
    fun theJigsawRouteOpensTheCollagePicker() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The collage bridge lets an editor open once for a double tap: step past another test's open.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // Screens other tests asked for are set aside.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()

        withoutInterceptors { SchemeRouter.navigate(activity, "ttxs://jigsaw/template", emptyMap()) }

        val started = nextStartedActivity()
        assertNotNull(started)
        assertEquals(ImagePickerActivity::class.java.name, started!!.component?.className)
        // The collage's picker: up to 9 media.
        assertEquals(9, PickerManager.getInstance().imageConfig.spanCount)
    }
}
