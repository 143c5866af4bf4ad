package com.ixsatix.module.ttxs.imageedit.launch

import android.app.Activity
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.activity.IxsatixActivity
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import com.ixsatix.module.ttx.photomatting.R
import org.robolectric.Shadows.shadowOf
import app.picker.selection.PickerManager
import com.ixsatix.module.imagepicker.picker.ImagePickerActivity
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import router.nextStartedActivity
import router.pushNativeRoute

/**
 * The editor's routes, registered by PhotoEditLaunch from the app's start list, open the image editor.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoEditLaunchTest {

    @Test
    fun theImageBoxRouteOpensTheEditorOnThePicture() {
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The editor opens from the newest open screen of the app; screens other tests left open are set aside.
        val openScreens = ArrayList(IxsatixActivity.activityStack)
        IxsatixActivity.activityStack.clear()

        val started = try {
            // As Dart pushes it.
            pushNativeRoute("ttxs://mark/imageBox", mapOf("imageUrl" to "/sdcard/DCIM/cat.png", "from" to "search"))
            nextStartedActivity()
        } finally {
            IxsatixActivity.activityStack.addAll(openScreens)
        }
        assertNotNull(started)
        assertEquals(ImageEditorActivity::class.java.name, started!!.component?.className)
        val model = started.getSerializableExtra("image_editor_open_model") as ImageEditorOpenModel
        // The picture comes in as the cut-out to edit, in the mark editor, and keeps where the user came from.
        assertEquals("/sdcard/DCIM/cat.png", model.autoMattingResult?.mattingResultPath)
        assertEquals("image_mark", model.editorType)
        assertEquals("search", model.editFrom)
    }

    /** A "mark/" path that no route names goes to the photo-edit bridge, which opens the tool its type names. */
    @Test
    fun theMattingRouteOpensTheMattingPicker() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()

        pushNativeRoute("ttxs://mark/matting", emptyMap())

        val started = nextStartedActivity()
        assertEquals(ImagePickerActivity::class.java.name, started?.component?.className)
        assertEquals(activity.getString(R.string.matting_image_picker_title), PickerManager.getInstance().imageConfig.title)
    }
}
