package com.ixsatix.module.ttxs.collage.launch

import android.app.Activity
import android.util.Base64
import app.picker.selection.PickerManager
import app.picker.selection.VideoSelector
import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager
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
import router.nextStartedActivity
import router.pushNativeRoute
import java.time.Duration

/**
 * The collage routes, registered by CollageEditorLaunch and PhotoEditLaunch from the app's start list, open the collage pages.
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

        pushNativeRoute("ttxs://jigsaw/template", emptyMap())

        val started = nextStartedActivity()
        assertNotNull(started)
        assertEquals(ImagePickerActivity::class.java.name, started!!.component?.className)
        // The collage's picker: up to 9 media.
        assertEquals(9, PickerManager.getInstance().imageConfig.spanCount)
    }

    /** /puzzle opens the collage picker with the files its file_paths names (Base64URL, comma-separated, unpadded) picked. */
    @Test
    fun thePuzzleRouteOpensTheCollagePickerWithItsFilesPicked() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        val files = Base64.encodeToString("/data/a.png,/data/b.png".toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

        pushNativeRoute("ttxs://puzzle?file_paths=$files", emptyMap())

        val started = nextStartedActivity()
        assertEquals(ImagePickerActivity::class.java.name, started!!.component?.className)
        Robolectric.buildActivity(ImagePickerActivity::class.java, started).setup()
        assertEquals(listOf("/data/a.png", "/data/b.png"), VideoSelector.getInstance().getSelectedPaths())
    }

    /** A free collage with its size (jigsaw/free_3), which no route names, goes to the collage bridge's free collage. */
    @Test
    fun theSizedFreeJigsawRouteOpensTheFreeCollage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        WindSharedInfoManager.getInstance().setSource(null)

        // The clock is left alone, so the jigsaw test's editor open a second later is not refused as a double tap.
        pushNativeRoute("ttxs://jigsaw/free_3", emptyMap())

        assertEquals("工具-自由拼图", WindSharedInfoManager.getInstance().getSource())
    }
}
