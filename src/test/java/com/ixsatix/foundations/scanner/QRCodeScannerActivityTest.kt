/*
 * Tests QRCodeScannerActivity using Robolectric's camera and surface shadows. The first test
 * grants the camera, registers a back camera, and fires surfaceCreated on the ScannerView's
 * SurfaceView. It then feeds preview frames: a blank frame leaves the activity running, while a
 * frame showing a QR code finishes it with the decoded text as its result. The second test opens
 * the activity with no permission granted and expects a camera permission request. qrFrame draws
 * the frames, deliver hands them over and waits, and field reads private fields by reflection.
 */
package com.ixsatix.foundations.scanner

import android.Manifest
import android.app.Activity
import android.hardware.Camera
import android.os.Looper
import android.view.SurfaceView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.ixsatix.foundations.uikit.R
import com.ixsatix.module.common.constants.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

@RunWith(RobolectricTestRunner::class)
class QRCodeScannerActivityTest {

    @Test
    fun aPreviewFrameShowingAQrCodeEndsTheScanWithItsText() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Camera 0, facing back, is the one the scanner can open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val activity = Robolectric.buildActivity(QRCodeScannerActivity::class.java).setup().get()
        val scanner = activity.findViewById<ScannerView>(R.id.scanner_view)
        val surface = scanner.getChildAt(0) as SurfaceView
        val holder = shadowOf(surface).fakeSurfaceHolder
        // Calls surfaceCreated on every callback registered on the fake holder; the next line then
        // expects an open camera.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }

        // Reads the private fields cameraManager and camera by those exact names; renaming either
        // breaks this line.
        val camera = field(field(scanner, "cameraManager")!!, "camera") as Camera
        val size = camera.parameters.previewSize
        // Each byte -1 is 0xFF, white in a one-byte-a-pixel grey frame, so there is no code to
        // decode.
        deliver(camera, ByteArray(size.width * size.height) { -1 })
        assertFalse(activity.isFinishing)

        deliver(camera, qrFrame("https://example.org/pin/1", size.width, size.height))
        assertTrue(activity.isFinishing)
        // The decoded text goes back to the caller under the QR code content key.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("https://example.org/pin/1", shadowOf(activity).resultIntent.getStringExtra(AppConstants.QRCODE_CONTENT))
    }

    /** Opened for the first time without the camera allowed: the system is asked for it. */
    @Test
    fun aFirstOpenWithoutTheCameraAsksForIt() {
        val activity = Robolectric.buildActivity(QRCodeScannerActivity::class.java).setup().get()
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList())
    }

    /** Hands the frame to the pending preview callback and waits for the decode thread's answer. */
    private fun deliver(camera: Camera, frame: ByteArray) {
        shadowOf(camera).invokePreviewCallback(frame)
        // Fifty rounds of 20 ms give the decode thread about one second, and each round runs the
        // main looper so its answer is handled.
        repeat(50) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** A grey frame (one byte a pixel) with a QR code of text in its middle. */
    private fun qrFrame(text: String, width: Int, height: Int): ByteArray {
        // side is three quarters of the shorter edge. For a 640x480 preview, that is 360, placed
        // at left 140 and top 60.
        val side = minOf(width, height) * 3 / 4
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
        val left = (width - side) / 2
        val top = (height - side) / 2
        return ByteArray(width * height) { i ->
            val x = i % width - left
            val y = i / width - top
            // Set modules become 0 (black); everything else, including pixels outside the code, is
            // -1 (white).
            if (x in 0 until side && y in 0 until side && matrix[x, y]) 0 else -1
        }
    }

    /**
     * Only fields declared on the owner's own class are searched, not those of its superclasses.
     */
    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
}
