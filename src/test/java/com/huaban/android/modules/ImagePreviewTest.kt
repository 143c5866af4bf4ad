/*
 * Tests the multi-image preview with real PNG files that the app writes to its cache directory.
 * Each test builds the preview from an intent that carries the images as Gson JSON under
 * image_data_list, the same extra the picker's preview button sends. The first test waits until an
 * image has decoded, unticks the first image, and reads back both the sticky bus event and the
 * result intent. The second test recreates the activity and checks that only one preview fragment
 * remains and that it still shows the image. idleUntil advances the main looper for up to ten
 * seconds and then asserts its condition.
 */
package com.huaban.android.modules

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.huaban.android.R
import com.huaban.android.events.ImagePreviewStateEvent
import com.huaban.android.modules.base.image.MultiImagePreviewActivity
import com.huaban.android.modules.base.image.MultiImagePreviewFragment
import me.nereo.multi_image_selector.bean.Image
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.startApp
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImagePreviewTest {

    @Test
    fun thePreviewShowsThePickedImagesAndHandsBackWhatStaysTicked() {
        // Two files, a.png and b.png, so the pager should have two pages.
        val images = picked("a", "b")
        val intent = previewOf(images)
        val preview = Robolectric.buildActivity(MultiImagePreviewActivity::class.java, intent).setup().get()
        // Waits until the scale view has a decoded image, which confirms that the PNG written by
        // picked was readable.
        idleUntil { preview.findViewById<SubsamplingScaleImageView>(R.id.preview_image)?.hasImage() == true }

        assertEquals(2, preview.findViewById<ViewPager2>(R.id.preview_pager).adapter!!.itemCount)
        // The index label shows the current page, counting from 1, out of the total.
        assertEquals("1/2", preview.findViewById<TextView>(R.id.preview_index).text.toString())

        // Unticking the first image tells the picker and leaves the second.
        preview.findViewById<CheckBox>(R.id.preview_check).performClick()
        // Unticking is expected to post a sticky event on the default bus carrying the first image
        // and false; the expected and actual events are compared with equals.
        assertEquals(ImagePreviewStateEvent(images[0], false), EventBus.getDefault().getStickyEvent(ImagePreviewStateEvent::class.java))
        // Back is expected to set the result checked below and to finish the activity.
        preview.onBackPressed()

        val result = shadowOf(preview).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
        assertEquals("finish", result.getStringExtra("action"))
        // The anonymous TypeToken subclass keeps the List<Image> element type, so Gson builds
        // Image objects instead of maps.
        val selected: List<Image> = Gson().fromJson(result.getStringExtra("selected_images"), object : TypeToken<List<Image>>() {}.type)
        // Only b was still ticked, so the list holds b's path alone.
        assertEquals(listOf(images[1].path), selected.map { it.path })
        assertTrue(preview.isFinishing)
    }

    /** A rotation recreates the preview: the container holds the one restored preview, which shows the images again. */
    @Test
    fun aRotatedPreviewKeepsOnePreviewWithThePickedImages() {
        // recreate destroys the activity and builds it again from its saved state, as a rotation
        // does.
        val preview = Robolectric.buildActivity(MultiImagePreviewActivity::class.java, previewOf(picked("c"))).setup().recreate().get()
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one fragment is allowed; a second one added on restore would fail this check.
        assertEquals(1, preview.supportFragmentManager.fragments.filterIsInstance<MultiImagePreviewFragment>().size)
        assertEquals(1, preview.findViewById<ViewPager2>(R.id.preview_pager).adapter!!.itemCount)
        // After the restore, the label has to be filled in again before it can read 1/1.
        idleUntil { preview.findViewById<TextView>(R.id.preview_index).text.toString() == "1/1" }
        assertEquals("1/1", preview.findViewById<TextView>(R.id.preview_index).text.toString())
    }

    /** Starts the app and picks one small picture of each name, made in its cache. */
    private fun picked(vararg names: String): List<Image> {
        // The launched app supplies the cache directory that the files are written to.
        val main = startApp()
        return names.map { name ->
            val file = File(main.cacheDir, "$name.png")
            // Each name becomes a 40 by 30 ARGB bitmap, compressed to PNG and written to name.png.
            file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The file path and the name go into the Image, with 0 as the third argument.
            Image(file.path, name, 0)
        }
    }

    /** What the picker's preview button sends. */
    private fun previewOf(images: List<Image>) = Intent(RuntimeEnvironment.getApplication(), MultiImagePreviewActivity::class.java)
        .putExtra("image_data_list", Gson().toJson(images))

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // Sleeps 20 ms between rounds so that background decoding can run; the loop stops once
        // done is true or ten seconds have passed.
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Checks once more after the loop, so a timeout fails the test here.
        assertTrue(done())
    }
}
