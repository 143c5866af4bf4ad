/*
 * Opens the collage editor's replace panel through Flutter and checks the camera cell in its
 * picture grid and the album observer's lifetime. It grants the camera and microphone, starts the
 * app, pushes the Flutter route and builds the activity that the push started. It then sends the
 * open-replace method call on the native channel and polls until the panel's grid has items.
 * Finally it lays the grid out, clicks its first cell, checks the activity that started, and
 * counts album observers before and after the editor is destroyed.
 */
package com.ixsatix.module.ttxs.imageedit.module.album

import android.Manifest
import android.app.Activity
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.album.AlbumContentObserver
import com.idlefish.flutterboost.FlutterBoost
import com.ixsatix.foundation.imagepicker.R as PickerR
import com.ixsatix.module.imagepicker.module.picker.adpater.ImagePickerAdapter
import com.ixsatix.module.xsbcamera.XSBCameraActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import router.nextStartedActivity
import router.pushFlutterRoute
import router.startApp

/**
 * The collage editor's replace panel, opened from Flutter in the collage editor's page (the container that its route
 * names): with the camera and the microphone allowed, its camera cell opens the app's camera page, video included; closing
 * the editor leaves no album observer behind.
 */
@RunWith(RobolectricTestRunner::class)
class TemplatePhotoFragmentTest {

    /**
     * Depth-first search of the view tree: returns the first RecyclerView backed by an
     * ImagePickerAdapter, or null if no view in the tree has one.
     */
    private fun grid(view: View): RecyclerView? = when {
        view is RecyclerView && view.adapter is ImagePickerAdapter -> view
        // Children are tried in order, and firstNotNullOfOrNull stops at the first subtree that
        // yields a grid.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { grid(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theCameraCellOpensTheCameraPage() {
        val app = RuntimeEnvironment.getApplication()
        // Granted on the application's shadow before anything starts, so every later check in this
        // process sees both permissions.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        startApp()
        pushFlutterRoute("/collage_editor")
        // The route push must have started an activity. Its intent is reused to build that same
        // class, and setup() takes it to resumed.
        val page = nextStartedActivity()!!
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(page.component!!.className) as Class<Activity>, page).setup()
        val editor = controller.get() as FragmentActivity

        // Delivers the encoded call as if Dart had sent it on this channel. The reply callback is
        // empty because no reply is read.
        FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart("com.ixsatix.native.channel",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("collage_editor/openReplace", null))) { }
        var cells: RecyclerView? = null
        val deadline = System.currentTimeMillis() + 10_000
        // The loop runs while there is no grid, or the grid has no items, and the 10 s deadline
        // has not passed. A null itemCount makes the let test true.
        while (cells?.adapter?.itemCount.let { it == null || it < 1 } && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
            // The lookup repeats on each pass because the fragment and its view exist only after
            // the looper has run.
            cells = editor.supportFragmentManager.fragments.filterIsInstance<TemplatePhotoFragment>().firstOrNull()?.view?.let { grid(it) }
        }
        // The grid is measured and laid out at 1080 x 1920 so its rows are bound. Without this,
        // findViewHolderForAdapterPosition returns null.
        cells!!.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        cells.layout(0, 0, 1080, 1920)
        assertTrue((cells.adapter as ImagePickerAdapter).isShowCamera)
        // Drops the starts queued so far, such as the route's page, so the next read returns only
        // the activity started by the click.
        shadowOf(app).clearNextStartedActivities()

        cells.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(PickerR.id.srl_item).performClick()
        ShadowLooper.idleMainLooper()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(XSBCameraActivity::class.java.name, started?.component?.className)
        assertTrue(started!!.getBooleanExtra("EXTRA_IS_NEED_VIDEO", false))

        val albumObservers = { shadowOf(editor.contentResolver).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).filterIsInstance<AlbumContentObserver>() }
        assertEquals(1, albumObservers().size)
        // Drives the editor through to destroyed. The observer count must fall from 1 to 0.
        controller.destroy()
        assertEquals(0, albumObservers().size)
    }
}
