package com.ixsatix.module.imagepicker

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.picker.selection.PickerConfig
import com.huaban.android.R
import com.ixsatix.module.imagepicker.picker.ImagePickerActivity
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
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PickerCallbacksTest {

    private val events = ArrayList<String>()

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(MediaPickerTest.FakeMediaStore::class.java, MediaStore.AUTHORITY)
    }

    /** The single-image pick the editors and the collage bridge ask for: item-select and cancel callbacks. */
    private fun openPicker(): Pair<ImagePickerActivity, String> {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val file = File(app.cacheDir, "photo.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        app.contentResolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, file.absolutePath)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            put(MediaStore.MediaColumns.BUCKET_ID, 7)
            put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Bucket7")
            put(MediaStore.MediaColumns.SIZE, file.length())
            put(MediaStore.MediaColumns.DATE_MODIFIED, 1000L)
        })
        val config = PickerConfig.create(0).setEnablePreview(true).setShowCamera(true).setTitle("Photos")
            .setCancelText("Cancel")
            .setItemSelectCallback(object : ImagePickCallback {
                override fun onItemSelect(activity: Activity, selected: List<String>, isOrigin: Boolean, cur: String) {
                    events += "select $cur $selected"
                }

                override fun onItemUnSelect(activity: Activity, selected: List<String>, isOrigin: Boolean, cur: String) {
                    events += "unselect $cur"
                }
            })
            .setVideoCallback { events += "cancel" }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImagePicker.from(config).start(host, 0)
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, intent).setup().get()
        return picker to file.absolutePath
    }

    @Test
    fun aPickTellsTheItemCallbackAndClosesThePicker() {
        val (picker, path) = openPicker()
        val deadline = System.currentTimeMillis() + 10_000
        var grid: RecyclerView? = null
        while ((grid?.adapter?.itemCount ?: 0) < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            grid = picker.findViewById(R.id.rv_main_images)
        }
        grid!!.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        // The camera cell comes first, then the image.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.srl_item).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("select $path [$path]"), events)
        assertEquals(true, picker.isFinishing)
    }

    @Test
    fun leavingWithoutAPickTellsTheCancelCallbackOnly() {
        val (picker, _) = openPicker()
        picker.onBackPressed()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("cancel"), events)
        assertEquals(true, picker.isFinishing)
    }
}
