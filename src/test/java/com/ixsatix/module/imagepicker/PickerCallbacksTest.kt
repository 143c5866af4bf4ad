/*
 * Covers ImagePicker's callbacks for a single pick. The picker is configured with preview, camera,
 * title, cancel text, an item-select callback and a video callback that records cancel. It is
 * started for a result from a plain host activity, and each callback appends a string to events.
 * The tests check that a pick in the grid or in the preview records one select, returns the path
 * in selectItems and finishes the picker. They also check that leaving by back records only
 * cancel.
 */
package com.ixsatix.module.imagepicker

import android.Manifest
import android.app.Activity
import android.provider.MediaStore
import android.view.View
import app.picker.selection.PickerConfig
import com.huaban.android.R
import com.ixsatix.module.imagepicker.MediaPickerTest.Companion.grid
import com.ixsatix.module.imagepicker.MediaPickerTest.Companion.putMedia
import com.ixsatix.module.imagepicker.picker.ImagePickerActivity
import com.ixsatix.module.imagepicker.preview.ImagePreActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import picker.ImagePickCallback
import picker.ImagePicker
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PickerCallbacksTest {

    /**
     * JUnit makes a new instance for each test, so events starts empty every time.
     */
    private val events = ArrayList<String>()

    @Before
    fun setUp() {
        // The same fake MediaStore as in MediaPickerTest is registered anew before each test.
        Robolectric.setupContentProvider(MediaPickerTest.FakeMediaStore::class.java, MediaStore.AUTHORITY)
    }

    /** The single-image pick the editors and the collage bridge ask for: item-select and cancel callbacks. */
    private fun openPicker(): Pair<ImagePickerActivity, String> {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val path = putMedia("photo.png", 1000)
        val config = PickerConfig.create(0).setEnablePreview(true).setShowCamera(true).setTitle("Photos")
            .setCancelText("Cancel")
            .setItemSelectCallback(object : ImagePickCallback {
                override fun onItemSelect(activity: Activity, selected: List<String>, isOrigin: Boolean, cur: String) {
                    // Both the current item and the whole selection are recorded, so the
                    // assertions see both.
                    events += "select $cur $selected"
                }

                override fun onItemUnSelect(activity: Activity, selected: List<String>, isOrigin: Boolean, cur: String) {
                    events += "unselect $cur"
                }
            })
            .setVideoCallback { events += "cancel" }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImagePicker.from(config).start(host, 0)
        // start only launches the picker for a result from host, so the picker is built from the
        // recorded intent.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, intent).setup().get()
        return picker to path
    }

    @Test
    fun aPickTellsTheItemCallbackAndClosesThePicker() {
        val (picker, path) = openPicker()
        // The camera cell comes first, then the image.
        grid(picker, 2).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.srl_item).performClick()
        ShadowLooper.idleMainLooper()

        // There is exactly one select, and both its current item and its selection are the single
        // image.
        assertEquals(listOf("select $path [$path]"), events)
        assertEquals(true, picker.isFinishing)
    }

    /** A picture opened in the preview and picked there is handed back as a pick in the grid is. */
    @Test
    fun aPickInThePreviewTellsTheItemCallbackAndHandsThePictureBack() {
        val (picker, path) = openPicker()
        grid(picker, 2).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_item_visit).performClick()
        val request = shadowOf(picker).nextStartedActivityForResult
        assertEquals(ImagePreActivity::class.java.name, request.intent.component?.className)

        val preview = Robolectric.buildActivity(ImagePreActivity::class.java, request.intent).setup().get()
        preview.findViewById<View>(R.id.ll_pre_select).performClick()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        // The preview's result is handed back to the picker here, since Robolectric does not
        // deliver it.
        shadowOf(picker).receiveResult(request.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("select $path [$path]"), events)
        // The picker's own result carries the pick under selectItems.
        assertEquals(listOf(path), shadowOf(picker).resultIntent.getStringArrayListExtra("selectItems"))
        assertEquals(true, picker.isFinishing)
    }

    @Test
    fun leavingWithoutAPickTellsTheCancelCallbackOnly() {
        val (picker, _) = openPicker()
        // Back is pressed without any pick.
        picker.onBackPressed()
        ShadowLooper.idleMainLooper()

        // Only cancel is recorded, with no select or unselect.
        assertEquals(listOf("cancel"), events)
        assertEquals(true, picker.isFinishing)
    }
}
