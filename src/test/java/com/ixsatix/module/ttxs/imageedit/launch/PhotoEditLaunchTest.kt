package com.ixsatix.module.ttxs.imageedit.launch

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.activity.IxsatixActivity
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.SchemeRouter

/**
 * The editor's routes, registered by PhotoEditLaunch from the app's start list, open the image editor.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoEditLaunchTest {

    /** Routes as a native-only start does: the app's start hands every route to Flutter first. */
    private fun routeNatively(activity: Activity, path: String, params: Map<String, Any?>) {
        val router = Class.forName("router.GDRouter")
        val field = router.getDeclaredField("interceptors").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val interceptors = field.get(router.getField("INSTANCE").get(null)) as MutableList<Any>
        val saved = ArrayList(interceptors)
        interceptors.clear()
        try {
            SchemeRouter.navigate(activity, path, params)
        } finally {
            interceptors.addAll(saved)
        }
    }

    private fun nextStartedActivity(): Intent? {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun theImageBoxRouteOpensTheEditorOnThePicture() {
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The editor opens from the newest open screen of the app; screens other tests left open are set aside.
        val openScreens = ArrayList(IxsatixActivity.activityStack)
        IxsatixActivity.activityStack.clear()

        val started = try {
            routeNatively(activity, "ttxs://mark/imageBox", mapOf("imageUrl" to "/sdcard/DCIM/cat.png", "from" to "search"))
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
}
