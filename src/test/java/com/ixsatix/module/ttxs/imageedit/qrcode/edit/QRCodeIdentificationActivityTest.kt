/*
 * Drives QRCodeIdentificationActivity end to end under Robolectric with native graphics. imageFile
 * writes a PNG, and open launches the activity through its start helper from a host, then rebuilds
 * it from the captured intent. Decoding runs off the main thread, so each test pumps the main
 * looper in a polling loop capped at ten seconds. The positive case waits on the view's
 * decoderResult and checks the result intent after confirm. The negative case waits for the
 * failure toast and checks that confirm leaves the activity running.
 */
package com.ixsatix.module.ttxs.imageedit.qrcode.edit

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.ixsatix.module.ttxs.imageedit.qrcode.view.QRCodeIdentificationView
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.foundations.framework.R as FrameworkR
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import router.showedCustomToast

/**
 * The QR code editor's "picture" entry (request 888): the picked image is read and the code's text is handed back under
 * "qrcode_msg"; an image without a code hands back nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QRCodeIdentificationActivityTest {

    /**
     * Builds a 240-pixel square white PNG in a temp file. With a non-null text it blacks out every
     * set cell of a zxing QR matrix; with null it stays blank, so the reader has no code to find.
     */
    private fun imageFile(text: String?): String {
        val size = 240
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        if (text != null) {
            // The matrix is asked for the bitmap's own 240x240 size, so it is indexed with the
            // same x and y as the pixels it colours.
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
            for (x in 0 until size) for (y in 0 until size) if (matrix[x, y]) bitmap.setPixel(x, y, Color.BLACK)
        }
        val file = File.createTempFile("qrcode", ".png")
        // PNG is lossless and ignores the quality value, so the cells keep their exact black and
        // white.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    /**
     * Launching through the activity's own start helper gives it the extras a real caller would
     * set. The host's shadow records that launch, and the activity is then built from that exact
     * intent.
     */
    private fun open(path: String): QRCodeIdentificationActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        QRCodeIdentificationActivity.start(host, path, 888)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(888, started.requestCode)
        return Robolectric.buildActivity(QRCodeIdentificationActivity::class.java, started.intent).setup().get()
    }

    /** Lets the image load and the reader run (both off the main thread, results posted to it). */
    private fun awaitDecode(view: QRCodeIdentificationView) {
        // A single idle is not enough, because the result reaches the main looper only after the
        // background work posts it. Each pass idles the looper and sleeps 20 ms, giving up after
        // ten seconds; decoderResult may then still be null for the assertion below.
        val end = System.currentTimeMillis() + 10_000
        while (view.decoderResult == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun theCodeOfThePickedImageIsHandedBack() {
        val activity = open(imageFile("https://example.com/qr"))
        val view = activity.findViewById<QRCodeIdentificationView>(R.id.qrcode_identification_view)
        awaitDecode(view)
        assertNotNull(view.decoderResult)

        // With a decode result present, confirm finishes with RESULT_OK and the decoded text under
        // qrcode_msg.
        activity.findViewById<View>(R.id.tv_qrcode_identification_confirm).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("https://example.com/qr", shadowOf(activity).resultIntent.getStringExtra("qrcode_msg"))
    }

    @Test
    fun anImageWithoutACodeHandsBackNothing() {
        val activity = open(imageFile(null))
        // The failure shows only as a custom toast whose text view is FrameworkR.id.tvToast. The
        // test therefore polls for a toast carrying the fail string in that view.
        val failText = activity.getString(R.string.mark_qrcode_identify_fail)
        val end = System.currentTimeMillis() + 10_000
        while (!showedCustomToast(failText, FrameworkR.id.tvToast) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(showedCustomToast(failText, FrameworkR.id.tvToast)) // the reader found no code

        activity.findViewById<View>(R.id.tv_qrcode_identification_confirm).performClick()
        // With no decoded code, the confirm click must not finish the activity, so no result
        // reaches the caller.
        assertFalse(activity.isFinishing)
    }
}
