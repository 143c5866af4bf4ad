package com.ixsatix.module.xsbcamera

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import com.ixsatix.foundation.imagepicker.R
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.PictureFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

/**
 * The camera page as the picker opens it for a photo: the picture the camera hands over is shown, and confirming hands
 * its saved file back. The camera itself is a device: the test hands the page a picture as the camera would.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class XSBCameraActivityTest {

    /** A taken picture as the camera reports it: a JPEG of the given size. */
    private fun pictureOf(width: Int, height: Int): PictureResult {
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        val stubClass = Class.forName("com.otaliastudios.cameraview.PictureResult\$Stub")
        val stub = stubClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        stubClass.getField("data").set(stub, jpeg)
        stubClass.getField("format").set(stub, PictureFormat.JPEG)
        return PictureResult::class.java.getDeclaredConstructor(stubClass).apply { isAccessible = true }.newInstance(stub)
    }

    @Test
    fun aTakenPictureIsHandedBackOnConfirm() {
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        val intent = Intent(RuntimeEnvironment.getApplication(), XSBCameraActivity::class.java).putExtra("EXTRA_IS_NEED_VIDEO", false)
        val page = try {
            // Created only: the camera device is not opened.
            Robolectric.buildActivity(XSBCameraActivity::class.java, intent).create().get()
        } finally {
            // The page makes any uncaught exception end the process: not the test's.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        val camera = page.findViewById<CameraView>(R.id.camera)
        @Suppress("UNCHECKED_CAST")
        val listeners = CameraView::class.java.getDeclaredField("mListeners").apply { isAccessible = true }.get(camera) as List<CameraListener>

        listeners.forEach { it.onPictureTaken(pictureOf(60, 80)) }
        val deadline = System.currentTimeMillis() + 10_000
        while (page.findViewById<View>(R.id.completeView).visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        page.findViewById<View>(R.id.confirm_btn).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        val path = shadowOf(page).resultIntent.getStringExtra("photoPath")
        assertNotNull(path)
        val saved = BitmapFactory.decodeFile(path)
        assertEquals(60 to 80, saved.width to saved.height)
    }
}
